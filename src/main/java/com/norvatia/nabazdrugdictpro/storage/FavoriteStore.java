/*
 * Keeps the user's favorites as an in-memory list of strings, loaded once from favorite.json with
 * Gson and AppUtils.readFile. Changes stay in memory until save() writes the whole list back, and
 * getInstance hands out one shared instance.
 */
package com.norvatia.nabazdrugdictpro.storage;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvatia.nabazdrugdictpro.crypto.AppUtils;

import java.util.LinkedList;
import java.util.List;

public class FavoriteStore {
	
	/**
	 * This subclass lets Gson see the generic LinkedList<String> type at runtime, which a plain
	 * class literal would lose.
	 */
	class FavoriteTypeToken extends TypeToken<LinkedList<String>> {}
	
	private static FavoriteStore instance;
	public static FavoriteStore getInstance(Context c){
		if(instance == null)
			instance = new FavoriteStore(c);
		return instance;
	}
	
	private Context context;	 
	private List<String> items;
	private String fileName = "favorite.json";
	public FavoriteStore(Context c){
		context = c;
		try {
			Gson gson = new Gson();
			String str = AppUtils.readFile(fileName, context);
			this.items = gson.fromJson(str, new FavoriteTypeToken().getType());
			// Gson's fromJson returns null for empty input, which this fallback covers.
			if (items == null)
				items = new LinkedList<String>();		
		} catch (Exception ex) {
			// A file that can't be read or parsed leaves an empty list.
			items = new LinkedList<String>();
		}
	}
	
	public void addItem(String val){
		// The newest entry goes first. There is no duplicate check, so adding an existing value
		// stores it twice.
		this.items.add(0, val);
	}
	
	public void removeAt(int index){
		// Removes by position. An index outside 0 to getCount()-1 throws
		// IndexOutOfBoundsException.
		this.items.remove(index);
	}
	
	public int getCount(){
		return this.items.size();
	}
	
	public String getItem(int pos){
		return this.items.get(pos);
	}
	
	public String[] getItems(){
		// Returns a new array, so changes to it do not affect the stored list.
		return this.items.toArray(new String[this.items.size()]);
	}

	public void save(){
		try {
			Gson gson = new Gson();
			String str = gson.toJson(this.items);
			// Any failure is ignored, so a write error leaves the file at its last saved content
			// and gives the caller no signal.
			AppUtils.writeFile(fileName, str, context);
		} catch (Exception e) {
		 
		}
	}
	
	public boolean contains(String item){
		int index = this.items.indexOf(item);
		return index>-1;
	}
	
	public void removeItem(String value){
		// Removes only the first equal entry.
		this.items.remove(value);
	}
	
	public void removeAll(){
		items.clear();
	}
}
