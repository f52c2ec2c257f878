package com.norvatia.nabazdrugdictpro.health;

import android.text.Html;

import com.norvatia.nabazdrugdictpro.R;
import com.norvatia.nabazdrugdictpro.Drug;
import com.norvatia.nabazdrugdictpro.crypto.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class HealthTopics {
	public List<Drug> topics = new ArrayList<Drug>();
	int background = R.drawable.bg_group;
	
	public HealthTopics() {
		topics.add(new Drug(AppUtils.decryptWithFixedKey(""), "1", R.drawable.nb_health_checkup, Html.fromHtml(
        		new StringBuffer().append(AppUtils.decryptWithFixedKey("")
        			        .replace("", ""))
        		.append("").toString()), "", background));
		topics.add(new Drug(AppUtils.decryptWithFixedKey(""), "2", R.drawable.nb_neuron, Html.fromHtml(
        		new StringBuffer().append(AppUtils.decryptWithFixedKey("")
        		        .replace("", ""))
        		.append("").toString()), "", background));
		topics.add(new Drug(AppUtils.decryptWithFixedKey(""), "3", R.drawable.nb_caduceus, Html.fromHtml(
        		new StringBuffer().append(AppUtils.decryptWithFixedKey("")
        		        .replace("", ""))
        		.append("").toString()), "", background));
		topics.add(new Drug(AppUtils.decryptWithFixedKey(""), "4", R.drawable.nb_stomach, Html.fromHtml(
        		new StringBuffer().append(AppUtils.decryptWithFixedKey("")
        		        .replace("", ""))
        		.append("").toString()), "", background));
		topics.add(new Drug(AppUtils.decryptWithFixedKey(""), "5", R.drawable.nb_medical_heart, Html.fromHtml(
        		new StringBuffer().append(AppUtils.decryptWithFixedKey("")
        		        .replace("", ""))
        		.append("").toString()), "", background));
		topics.add(new Drug(AppUtils.decryptWithFixedKey(""), "6", R.drawable.nb_lungs, Html.fromHtml(
        		new StringBuffer().append(AppUtils.decryptWithFixedKey("")
        		        .replace("", ""))
        		.append("").toString()), "", background));
		topics.add(new Drug(AppUtils.decryptWithFixedKey(""), "7", R.drawable.nb_uterus, Html.fromHtml(
        		new StringBuffer().append(AppUtils.decryptWithFixedKey("")
        		        .replace("", ""))
        		.append("").toString()), "", background));
		topics.add(new Drug(AppUtils.decryptWithFixedKey(""), "8", R.drawable.nb_microorganisms, Html.fromHtml(
        		new StringBuffer().append(AppUtils.decryptWithFixedKey("")
        		        .replace("", ""))
        		.append("").toString()), "", background));
		topics.add(new Drug(AppUtils.decryptWithFixedKey(""), "9", R.drawable.nb_virus, Html.fromHtml(
        		new StringBuffer().append(AppUtils.decryptWithFixedKey("")
        		        .replace("", ""))
        		.append("").toString()), "", background));
		topics.add(new Drug(AppUtils.decryptWithFixedKey(""), "10", R.drawable.nb_syringe, Html.fromHtml(
        		new StringBuffer().append(AppUtils.decryptWithFixedKey("")
        		        .replace("", ""))
        		.append("").toString()), "", background));
		topics.add(new Drug(AppUtils.decryptWithFixedKey(""), "11", R.drawable.nb_ophthalmology, Html.fromHtml(
        		new StringBuffer().append(AppUtils.decryptWithFixedKey("")
        		        .replace("", ""))
        		.append("").toString()), "\u0661\u0661", background));
		topics.add(new Drug(AppUtils.decryptWithFixedKey(""), "12", R.drawable.nb_throat, Html.fromHtml(
        		new StringBuffer().append(AppUtils.decryptWithFixedKey("")
        		        .replace("", ""))
        		.append("").toString()), "", background));
		topics.add(new Drug(AppUtils.decryptWithFixedKey(""), "13", R.drawable.nb_skin, Html.fromHtml(
        		new StringBuffer().append(AppUtils.decryptWithFixedKey("")
        		        .replace("", ""))
        		.append("").toString()), "", background));
		topics.add(new Drug(AppUtils.decryptWithFixedKey(""), "14", R.drawable.nb_drop_of_blood, Html.fromHtml(
        		new StringBuffer().append(AppUtils.decryptWithFixedKey("")
        		        .replace("", ""))
        		.append("").toString()), "", background));
		topics.add(new Drug(AppUtils.decryptWithFixedKey(""), "15", R.drawable.nb_doctors_bag, Html.fromHtml(
        		new StringBuffer().append(AppUtils.decryptWithFixedKey("")
        		        .replace("", ""))
        		.append("").toString()), "", background));
	}
}
