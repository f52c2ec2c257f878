/*
 * Builds the about screen: it inflates a layout, sets the activity title, looks up its text views
 * and cards, gives most of them a bundled bold font and fills them from string resources. Four
 * cards and a credit line each get a click listener that hands off to another app through an
 * implicit intent: a page viewer, the phone dialer, an email chooser or an app store listing. Each
 * listener deals with a missing handler by falling back to a second intent, showing a short toast,
 * or both.
 */
package com.norvatia.nabazdrugdictpro.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norvatia.nabazdrugdictpro.R;

public class AboutFragment extends Fragment {

    /**
     * Cached from getActivity() in onCreateView; the listeners use it as the context for toasts
     * and for the package name, so it must be set before any click can arrive.
     */
    private AppCompatActivity activity;

    View rootView;

    private TextView versionText,headingText1,contentText1,headingText2,contentText2,headingText3,contentText3;
    private TextView textLine1, textLine2, textLine3, textLine4,textLine5, authorText, creditText;
    private CardView facebookCard, twitterCard, emailCard, rateCard;
    private TextView facebookText, twitterText, emailText, rateText;
    private Typeface appFont, secondaryFont;
    private String lang;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_about, container, false);
        // The cast means the host must be an AppCompatActivity; any other host type makes this
        // line throw ClassCastException.
        activity = (AppCompatActivity) getActivity();
        activity.setTitle(R.string.ac_darbary);
        // Runs after activity is set, because applyFonts reaches the asset manager through it.
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View view) {
        textLine1 = view.findViewById(R.id.abtTxt1);
        textLine2 = view.findViewById(R.id.abtTxt2);
        textLine3 = view.findViewById(R.id.abtTxt3);
        textLine4 = view.findViewById(R.id.abtTxt4);

        facebookCard = view.findViewById(R.id.myfacebook);
        facebookText = view.findViewById(R.id.myFaceTxt);
        twitterCard = view.findViewById(R.id.mytwitter);
        twitterText = view.findViewById(R.id.myTwitTxt);
        emailCard = view.findViewById(R.id.myemail);
        emailText = view.findViewById(R.id.myEmailTxt);
        rateCard = view.findViewById(R.id.rateMe);
        rateText = view.findViewById(R.id.myRateTxt);
        versionText = view.findViewById(R.id.abtTxtV1);
        headingText1 = view.findViewById(R.id.abtTxtH1);
        contentText1 = view.findViewById(R.id.abtTxtC1);
        headingText2 = view.findViewById(R.id.abtTxtH2);
        contentText2 = view.findViewById(R.id.abtTxtC2);
        headingText3 = view.findViewById(R.id.abtTxtH3);
        contentText3 = view.findViewById(R.id.abtTxtC3);
        textLine5 = view.findViewById(R.id.abtTxtV2);

        authorText = view.findViewById(R.id.abtNabaz);
        creditText = view.findViewById(R.id.sardamsoftTxt);

        // Fonts and texts are applied only after every findViewById above, because both methods
        // write to these fields and would hit null on any still unassigned.
        applyFonts();
        setTexts();

        facebookCard.setOnClickListener(new FacebookClickListener());
        twitterCard.setOnClickListener(new PhoneClickListener());
        emailCard.setOnClickListener(new EmailClickListener());
        rateCard.setOnClickListener(new RateClickListener());
        creditText.setOnClickListener(new CreditPhoneClickListener());
    }

    private void applyFonts() {
        // The font file is read from assets on every view creation; createFromAsset throws if the
        // file is not present under assets/fonts.
        appFont = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/NRT_Bold.ttf");
        facebookText.setTypeface(appFont);
        twitterText.setTypeface(appFont);
        emailText.setTypeface(appFont);
        rateText.setTypeface(appFont);
        textLine3.setTypeface(appFont);
        versionText.setTypeface(appFont);
        headingText1.setTypeface(appFont);
        contentText1.setTypeface(appFont);
        headingText2.setTypeface(appFont);
        contentText2.setTypeface(appFont);
        headingText3.setTypeface(appFont);
        contentText3.setTypeface(appFont);
        textLine5.setTypeface(appFont);
        authorText.setTypeface(appFont);
    }


    /**
     * Text comes from string resources, so Android picks the variant for the current locale each
     * time the view is built.
     */
    private void setTexts() {
            versionText.setText(R.string.abt_txtv1);
            headingText1.setText(R.string.abt_txth1);
            contentText1.setText(R.string.abt_txtc1);
            headingText2.setText(R.string.abt_txth2);
            contentText2.setText(R.string.abt_txtc2);
            headingText3.setText(R.string.abt_txth3);
            contentText3.setText(R.string.abt_txtc3);
            textLine5.setText(R.string.abt_txt4);
            textLine4.setText(R.string.abt_txtv2);
    }

    // Facebook click
    class FacebookClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Two levels of catching: the inner one handles only the missing-app case and switches
            // to the web address, the outer one catches anything the second start throws, such as
            // no browser, and shows a toast.
            try {
                try {
                    // This scheme is only handled when the matching app is installed; otherwise
                    // startActivity throws ActivityNotFoundException and the web address is tried.
                    Intent facebookAppIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("fb://page/" + "example.page"));
                    startActivity(facebookAppIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.facebook.com/" + "example.page")));
                }
            } catch (Exception e) {
                Toast.makeText(activity,
                        "\u0647\u06d5\u06b5\u06d5\u06cc\u06d5\u06a9 \u0647\u06d5\u06cc\u06d5 \u0644\u06d5 \u067e\u06d5\u06cc\u0648\u06d5\u0633\u062a \u0628\u0648\u0648\u0646 \u0628\u06d5 \u0647\u06ce\u0644\u06cc \u0626\u06d5\u0646\u062a\u06d5\u0631\u0646\u06ce\u062a\u06d5\u0648\u06d5.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Phone click
    class PhoneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            try {
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user, so no call permission is needed; this listener is attached to
                // the card held in twitterCard.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "0000000001", null));
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(activity, "\u0647\u06d5\u06b5\u06d5\u06cc\u06d5\u06a9 \u0647\u06d5\u06cc\u06d5.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Email click
    class EmailClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            try {
                // ACTION_SENDTO with mailto data limits handlers to apps that accept mail
                // addresses; the recipient goes in as a one-element array because EXTRA_EMAIL
                // expects a String array.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setType("text/html")
                        .setData(Uri.parse("mailto:"))
                        .putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"})
                        .putExtra(Intent.EXTRA_SUBJECT, "\u067e\u06d5\u0631\u06d5\u067e\u06ce\u062f\u0627\u0646\u060c \u06af\u06c6\u0695\u0627\u0646\u06a9\u0627\u0631\u06cc\u060c \u0646\u0648\u06ce\u06a9\u0631\u062f\u0646\u06d5\u0648\u06d5");
                // The chooser asks the user to pick a mail app on each click instead of using a
                // saved default.
                startActivity(Intent.createChooser(intent, "\u0646\u0627\u0631\u062f\u0646\u06cc \u0626\u06cc\u0645\u06d5\u06cc\u0644"));
            } catch (Exception e) {
                Toast.makeText(activity, "\u0647\u06d5\u06b5\u06d5\u06cc\u06d5\u06a9 \u0647\u06d5\u06cc\u06d5 \u0644\u06d5 \u067e\u06d5\u06cc\u0648\u06d5\u0633\u062a \u0628\u0648\u0648\u0646 \u0628\u06d5 \u0647\u06ce\u0644\u06cc \u0626\u06d5\u0646\u062a\u06d5\u0631\u0646\u06ce\u062a\u06d5\u0648\u06d5.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Rate click
    class RateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            try {
                // The listing is built from the running package name, so it follows the
                // application id without a hard-coded value; if no app handles market links, the
                // catch opens the same listing over http.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            }
        }
    }

    // Credit phone click
    class CreditPhoneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            try {
                // Same dialer hand-off as PhoneClickListener with a different number, attached to
                // the credit text rather than a card.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "0000000002", null));
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(activity, "\u0647\u06d5\u06b5\u06d5\u06cc\u06d5\u06a9 \u0647\u06d5\u06cc\u06d5.", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
