/*
 * Holds a most-recent-first list of strings, capped at 50 entries. The list is loaded from
 * history.json with Gson when the store is constructed and written back only when save() is
 * called. getInstance hands out one shared instance.
 */
package com.norvatia.nabazdrugdictpro.storage;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvatia.nabazdrugdictpro.crypto.AppUtils;

import java.util.LinkedList;
import java.util.List;

public class HistoryStore {
	
	/**
	 * This subclass keeps the LinkedList<String> type argument available to Gson at runtime.
	 */
	class HistoryTypeToken extends TypeToken<LinkedList<String>> {}
	
	private static HistoryStore instance;
	public static HistoryStore getInstance(Context c){
		if(instance == null)
			instance = new HistoryStore(c);
		return instance;
	}
	
	private Context context;	 
	private List<String> items;
	private String fileName = "history.json";
	public HistoryStore(Context c){
		context = c;
		try {
			Gson gson = new Gson();
			String str = AppUtils.readFile(fileName, context);
			items = gson.fromJson(str, new HistoryTypeToken().getType());
			if (items == null)
				items = new LinkedList<String>();		
		} catch (Exception ex) {
			// A file that can't be read or parsed leaves an empty list.
			items = new LinkedList<String>();
		}
	}
	
	public void addItem(String val){
		items.add(0, val);
		// Keeps the list at 50 entries. Adding a 51st entry at index 0 pushes the oldest to index
		// 50, which is then removed. Duplicates are not merged, so a repeated value takes two
		// slots.
		if(this.items.size() > 50)
			items.remove(50);
	}
	
	public void removeAt(int index){
		this.items.remove(index);
	}
	
	public void removeItem(String value){
		// Removes only the first equal entry, leaving any later duplicates.
		this.items.remove(value);
	}
	
	public void removeAll(){
		items.clear();
	}
	
	public int getCount(){
		return this.items.size();
	}
	
	public String getItem(int pos){
		return this.items.get(pos);
	}
	
	public String[] getItems(){
		return this.items.toArray(new String[this.items.size()]);
	}	

	public boolean contains(String item){
		int index = this.items.indexOf(item);
		return index > -1;
	}
	
	/**
	 * Write errors are swallowed, so entries added since the last successful save exist only in
	 * memory.
	 */
	public void save(){
		try {
			Gson gson = new Gson();
			String str = gson.toJson(this.items);
			AppUtils.writeFile(fileName, str, context);
		} catch (Exception e) { }
	}
}
