/*
 * Loads a tab-separated translation table from the classpath resource "localization.tsv" once,
 * when first used, into one label-to-text map per language. Lookups use the current language and
 * fall back to the label itself. The header row names the languages after its first cell, and each
 * later row starts with a label followed by one text per language.
 */
package com.ixvedex.hungergames.lang;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class Localization {
	
	private static Localization _instance = null;
	
	private String language = "en_US";
	private HashMap<String, HashMap<String, String>> nodes = new HashMap<String, HashMap<String, String>>();
	
	private Localization() {
		loadLocaleNodes();
	}
	
	/**
	 * A code that is not a header column is ignored, so the language stays "en_US" or the last
	 * accepted code.
	 */
	public static void setLanguage(String lang) {
		if (getInstance().nodes.keySet().contains(lang))
			getInstance().language = lang;
	}
	
	public static String get(String label) {
		return getInstance().getLocalizedString(label);
	}
	
	private static Localization getInstance() {
	    if (_instance == null) {
	      synchronized(Localization.class) {
	        if (_instance == null)
	          _instance = new Localization();
	      }
	    }
	    return _instance;
	}
	
	private void loadLocaleNodes() {
		try (InputStream in = this.getClass().getClassLoader().getResourceAsStream("localization.tsv");
				BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF8"))) {
			
			// The first header cell is skipped, so "key\ten_US\tde_DE" creates two maps, for en_US
			// and de_DE.
			String[] languages = br.readLine().split("\t");
			for (int i = 1; i < languages.length; i++)
				nodes.put(languages[i], new HashMap<String, String>());
			
			String s;
			while ((s = br.readLine()) != null) {
				String[] translations = s.split("\t");
				// Each row needs a cell for every language column, because cell i is stored under
				// language i.
				for (int i = 1; i < languages.length; i++)
					nodes.get(languages[i]).put(translations[0], translations[i]);
			}
		}
		catch (IOException e) {
			System.err.println("If you see this, you broke it (or you're running through decompiled code. FOR SHAME.)");
		}
	}
	
	private String getLocalizedString(String label) {
		String s = null;
		if (nodes.get(language) != null)
			s = nodes.get(language).get(label);
		// If either the language or the label is missing, the raw label is returned, so
		// untranslated keys show as-is.
		return s != null ? s : label;
	}
	
	
}
