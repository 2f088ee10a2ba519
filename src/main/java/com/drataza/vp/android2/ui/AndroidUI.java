/*
 * Application subclass that holds app-wide state in public fields and exposes itself through the
 * static instance set in its constructor. onCreate records the package version; initialize then
 * fixes the locale and debug level, sets up the Config directory paths, reads config.txt,
 * labels.txt, freqs.txt and android_pref.txt into Config, Labels and UiPreferences, and starts two
 * StartupTask threads. loadAndroidPublications scans the papers directory on disk into a DateGroup
 * tree of issues. setProject flattens one Publication into rank-ordered articles and sections and
 * resets the reading position.
 */
package com.drataza.vp.android2.ui;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.StrictMode;

import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeSet;

import app.diagnostics.Debug;
import app.diagnostics.SafeFile;
import app.diagnostics.SuppressedPrintStream;

import tts.TtsManager;

import app.publication.ArchiveRoot;
import app.publication.Article;
import app.publication.ArticleRankComparator;
import app.publication.CaseInsensitiveComparator;
import app.publication.Config;
import app.publication.DateGroup;
import app.publication.DirectoryFilter;
import app.publication.DirectoryOrIssueFilter;
import app.publication.LabelDateComparator;
import app.publication.Labels;
import app.publication.Publication;
import app.publication.PublicationDef;
import app.publication.PublicationEntry;
import app.publication.Section;
import app.publication.SectionRankComparator;
import app.publication.SubscriptionDownloader;

import app.reader.DateFormatProvider;
import app.reader.StartupTask;
import app.reader.UiPreferences;

import app.util.ErrorLog;
import app.security.Credentials;

public class AndroidUI extends Application {
	public Locale locale;
	/**
	 * Null until initialize, which turns it into an empty string.
	 */
	public String phoneNumber = null;
	public final Debug log = Debug.getInstance("ANDROID_UI");
	public static AndroidUI instance;
	public Publication project;
	/**
	 * Every article of the current project, by section rank and then article rank; rebuilt by
	 * setProject.
	 */
	public Article[] sortedItems;
	public TtsManager ttsManager;
	public Section[] groups;
	/**
	 * Reset to -1 by setProject, before any article is chosen.
	 */
	public int currentIndex;
	public final Credentials credentials;
	public String versionName;
	public String versionCode;
	public String deviceName;
	/**
	 * Recomputed in initialize as true only when the UI_STYLE preference is 0.
	 */
	public boolean classicUi = true;
	/**
	 * Clears both the in-memory credentials and the "user" preferences; putString with a null
	 * value removes the key, and apply writes the change asynchronously.
	 */
	public final void clearCredentials() {
		credentials.username = null;
		credentials.password = null;
		SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("username", null);
		editor.putString("password", null);
		editor.apply();
	}
	public final void initialize() {
		if (log.mediumEnabled) {
			log.print("AndroidUI init");
		}
		Locale.setDefault(locale = new Locale("fr", "FR"));
		// i is reused as the debug level: 3 on a debuggable build, which also keeps console
		// output, and 0 otherwise.
		int i = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
		boolean console = false;
		if (i != 0) {
			System.out.println("DEBUG is on!");
			console = true;
			i = 3;
		} else {
			System.out.println("DEBUG is off !");
			Debug.setDefaultLevel(0);
			i = 0;
		}
		if (phoneNumber == null) {
			phoneNumber = "";
		}
		if ("".equals(phoneNumber) && log.mediumEnabled) {
			log.print("Couldn't retrieve phone number");
		}
		// With maker "M", brand "B" and model "X" the name is "M - B (X)"; when the brand equals
		// the maker it is just "B (X)".
		deviceName = Build.MANUFACTURER;
		if (Build.BRAND != null) {
			if (deviceName != null && !deviceName.equals(Build.BRAND)) {
				deviceName += " - " + Build.BRAND;
			} else {
				deviceName = Build.BRAND;
			}
		}
		if (Build.MODEL != null) {
			deviceName += " (" + Build.MODEL + ")";
		}
		ErrorLog.mainLog = new ErrorLog(0);
		ErrorLog.backupLog = new ErrorLog(0);
		Publication.encryptOutput = true;
		// Before Android O the downloader is set to API version 2; on newer versions its existing
		// value is kept.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			SubscriptionDownloader.apiVersion = 2;
		}
		// getAbsolutePath never returns null, so workDir always equals rootDir; with rootDir "/r",
		// data goes to "/r/data", issues to "/r/data/papers" and conf to "/r/data/conf".
		Config.rootDir = getFilesDir().getAbsolutePath();
		Config.issuesToKeep = 2;
		String baseDir = Config.rootDir;
		Config.workDir = baseDir == null ? Config.rootDir : baseDir;
		Config.dataPath = Config.workDir + "/data";
		Config.papersDir = Config.dataPath + "/papers";
		Config.confDir = Config.dataPath + "/conf";
		Config.libDir = Config.rootDir + "/lib";
		Config.javaLibDir = Config.rootDir + "/java/lib";
		// keyDir depends on Config.osName: the data dir on mac, APPDATA/vp on windows, and
		// libDir for anything else.
		Config.keyDir = "mac".equals(Config.osName) ? Config.dataPath
				: "windows".equals(Config.osName) ?
				System.getenv("APPDATA") + "/vp" : Config.libDir;
		// Creates the data directory, with any missing parents, on first run.
		if (!(new SafeFile(Config.dataPath)).exists()) {
			(new SafeFile(Config.dataPath)).mkdirs();
		}
		String fileName = Config.workDir + "/config.txt";
		Properties properties = new Properties();
		// Settings are only read when the configuration file could be loaded
		boolean configLoaded = true;
		// Any failure, including resolving the canonical path, marks the config as not loaded and
		// keeps the defaults set above.
		try {
			Config.logger.print("Loading configuration from " + (new File(fileName)).getCanonicalPath());
			try (FileInputStream configStream = new FileInputStream(fileName)) {
				properties.load(configStream);
			}
		} catch (Exception e) {
			configLoaded = false;
			if (Config.logger.highEnabled) {
				ErrorLog.report("", e);
			} else {
				Config.logger.warn(fileName + " not found !");
			}
		}
		if (configLoaded) {
			// A non-numeric NB_ISSUES_TO_KEEP or SLEEP makes Integer.parseInt throw, and nothing
			// here catches it, so it leaves initialize.
			if (properties.getProperty("NB_ISSUES_TO_KEEP") != null) {
				Config.issuesToKeep = Integer.parseInt(properties.getProperty("NB_ISSUES_TO_KEEP"));
			}
			if (properties.getProperty("SERVER_URL") != null) {
				Config.serverUrl = properties.getProperty("SERVER_URL");
			}

			// The host and port are trimmed and rejoined, and a missing port becomes 8080: "proxy"
			// gives "proxy:8080" and " proxy : 3128" gives "proxy:3128".
			if (properties.getProperty("PROXY") != null) {
				Config.proxyHost = properties.getProperty("PROXY");
				StringTokenizer tokenizer = new StringTokenizer(Config.proxyHost, ":");
				String proxyName = null;
				if (tokenizer.hasMoreTokens()) {
					proxyName = tokenizer.nextToken().trim();
				}
				String proxyPort = null;
				if (tokenizer.hasMoreTokens()) {
					proxyPort = tokenizer.nextToken().trim();
				}
				if (proxyPort == null) {
					proxyPort = "8080";
				}
				Config.proxyHost = proxyName + ":" + proxyPort;
			}

			// Both are assigned even when their keys are absent, which leaves them null.
			Config.proxyUser = properties.getProperty("PROXY_USER");
			Config.proxyPassword = properties.getProperty("PROXY_PASS");
			if (Config.proxyPassword != null) {
				try {
					// When decryption fails the error is reported and proxyPassword keeps the
					// value read from the file.
					Config.proxyPassword = new Credentials("").decrypt(Config.proxyPassword);
				} catch (Exception e) {
					ErrorLog.report("", e);
				}
			}
			if (properties.getProperty("SLEEP") != null) {
				Config.sleepSeconds = Integer.parseInt(properties.getProperty("SLEEP"));
			}
			String dataPath = properties.getProperty("DATA_PATH");
			if (dataPath != null) {
				// papersDir and confDir follow the new dataPath, so labels, freqs and android_pref
				// are read from under it.
				Config.dataPath = dataPath;
				Config.papersDir = Config.dataPath + "/papers";
				Config.confDir = Config.dataPath + "/conf";
			}
		}
		// This line is printed before the streams are swapped, so it still reaches the console on
		// release builds.
		System.out.println("Console : " + console + "\nlogfile: false\nlevel: " + i);
		// On non-debuggable builds System.out and System.err are replaced, so later prints there
		// are not shown.
		if (!console) {
			SuppressedPrintStream suppressedPrintStream = new SuppressedPrintStream();
			System.setOut(suppressedPrintStream);
			System.setErr(suppressedPrintStream);
		}
		// Applies the level chosen above only now, after the configuration has been read.
		Debug.setDefaultLevel(i);
		ErrorLog.enabled = true;

		String confDir = Config.confDir;
		if (Labels.logger.mediumEnabled) {
			Labels.logger.print("Loading labels");
		}
		Properties labelProperties = new Properties();
		try {
			try (FileInputStream labelStream = new FileInputStream(confDir + "/labels.txt")) {
				labelProperties.load(labelStream);
			}
		} catch (Exception e) {
			ErrorLog.report("", e);
		}
		// If labels.txt could not be read, the error is reported and this loop adds nothing.
		for (Iterator iterator = labelProperties.keySet().iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			if (Labels.logger.mediumEnabled) {
				Labels.logger.print("Loading label : " + key + " - " + labelProperties.getProperty(key));
			}
			Labels.labels.put(key, labelProperties.getProperty(key));
		}
		Properties freqProperties = new Properties();
		try {
			try (FileInputStream freqStream = new FileInputStream(confDir + "/freqs.txt")) {
				freqProperties.load(freqStream);
			}
		} catch (Exception e) {
			ErrorLog.report("", e);
		}
		for (Iterator iterator = freqProperties.keySet().iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			Labels.frequencies.put(key, freqProperties.getProperty(key));
		}

		// This fixed value replaces any SERVER_URL read from config.txt.
		Config.serverUrl = "https://data.audio-news.example";
		// A zero count, such as NB_ISSUES_TO_KEEP=0, is reset to 2 and written back through
		// Config.saveConfig.
		if (Config.issuesToKeep == 0) {
			Config.issuesToKeep = 2;
			Config.saveConfig();
		}
		// The proxy password is masked in this dump and only shown as null when it is unset.
		if (Config.logger.mediumEnabled) {
			Config.logger.print
					("\n*****************************************************************************" +
							"\nOS                 : " + Config.osName +
							" (" + System.getProperty("os.name").trim() + ")" +
							"\nOS VERSION         : " + Config.osVersion.trim() +
							"\nOS ARCH            : " + Config.archBits +
							"\nENCODING           : " + System.getProperty("file.encoding") +
							"\nJPACKAGE PATH      : " + System.getProperty("jpackage.app-path") +
							"\nLIBRARY PATH       : " + System.getProperty("java.library.path") +
							"\nROOT_DIR           : " + Config.rootDir +
							"\nBASE_CONF_DIR      : " + Config.workDir +
							"\nDATA_DIR           : " + Config.dataPath +
							"\nPUB_DIR            : " + Config.papersDir +
							"\nCONF_DIR           : " + Config.confDir +
							"\nJAVA_LIB_DIR       : " + Config.javaLibDir +
							"\nLIB_DIR            : " + Config.libDir +
							"\nKEY_DIR            : " + Config.keyDir +
							"\nSERVER_URL         : " + Config.serverUrl +
							"\nINST               : " + false +
							"\nSLEEP              : " + Config.sleepSeconds +
							"\nPROXY              : " + Config.proxyHost +
							"\nPROXY_USER         : " + Config.proxyUser +
							"\nPROXY_PASS         : " + (Config.proxyPassword == null ? null : "********") +
							"\nNB_ISSUES_TO_KEEP  : " + Config.issuesToKeep +
							"\n*****************************************************************************");
		}

		// Task mode 0 starts on its own thread before the preferences are read, so it runs
		// alongside the rest of this method.
		StartupTask startupTask = new StartupTask(this, 0);
		Thread thread = new Thread(startupTask);
		thread.start();

		UiPreferences preferences = UiPreferences.getInstance();
		Properties prefProperties = new Properties();
		String prefFile = Config.confDir + "/android_pref.txt";
		String prefMessage = "Loading preferences from " + prefFile;
		Debug prefLog = UiPreferences.log;
		prefLog.print(prefMessage);
		try {
			try (FileInputStream prefStream = new FileInputStream(prefFile)) {
				prefProperties.load(prefStream);
			}
		} catch (Exception e) {
			if (prefLog.highEnabled) {
				ErrorLog.report("", e);
			} else {
				prefLog.warn(prefFile + " not found !");
			}
		}
		// Each preference is overwritten only when its key exists, so a missing or unreadable file
		// keeps the UiPreferences defaults.
		String uiStyle = prefProperties.getProperty("UI_STYLE");
		if (uiStyle != null) {
			preferences.uiStyle = Integer.parseInt(uiStyle);
		}
		String ttsEngine = prefProperties.getProperty("TTS_ENGINE");
		if (ttsEngine != null) {
			preferences.ttsEngine = ttsEngine;
		}
		String textSize = prefProperties.getProperty("TEXT_SIZE");
		if (textSize != null) {
			preferences.textSize = Integer.parseInt(textSize);
		}
		// Uses the static instance, which the constructor set to this object.
		instance.classicUi = preferences.uiStyle == 0;

		if (UiPreferences.log.mediumEnabled) {
			UiPreferences.log.print("*****************************************************************************");
			UiPreferences.log.print("UI_STYLE           : " + preferences.uiStyle);
			UiPreferences.log.print("TTS_ENGINE         : " + preferences.ttsEngine);
			UiPreferences.log.print("TEXT_SIZE          : " + preferences.textSize);
			UiPreferences.log.print("*****************************************************************************");
		}

		// Task mode 1 starts only after uiStyle, ttsEngine and textSize are in place.
		StartupTask engineTask = new StartupTask(this, 1);
		Thread engineThread = new Thread(engineTask);
		engineThread.start();
	}
	/**
	 * Lists the issues under Config.papersDir (yyyy/MM/yyyyMMdd/<id><date>.vpj or .xml): the newest
	 * issue of each publication, then an archive group holding the older ones by publication,
	 * year and month.
	 */
	public final DateGroup loadAndroidPublications() {
		// PublicationDef's natural ordering decides both the duplicates and the order that the
		// split below relies on.
		TreeSet<PublicationDef> found = new TreeSet<>();
		// listFiles returns null when the papers directory is missing, which gives an empty
		// result.
		File[] years = new File(Config.papersDir).listFiles(new DirectoryFilter());
		for (File year : years == null ? new File[0] : years) {
			for (File month : year.listFiles(new DirectoryFilter())) {
				for (File day : month.listFiles(new DirectoryFilter())) {
					String date = day.getName();
					for (File file : day.listFiles(new DirectoryOrIssueFilter())) {
						String name = file.getName();
						// With date D of 8 characters and the file "news" + D + ".vpj" (16
						// characters), end is 16 - 4 - 8 = 4 and the id is "news".
						int end = name.length() - 4 - date.length();
						// isFile drops directories the filter lets through, end > 0 rejects names
						// with no id, and startsWith checks that the date sits just before the
						// 4-character extension.
						if (file.isFile() && end > 0 && name.startsWith(date, end)) {
							found.add(new PublicationDef(name.substring(0, end), null, date, DateFormatProvider.INSTANCE));
						}
					}
				}
			}
		}
		// found is ordered by id, newest first, so the first of each id is the newest issue.
		List<PublicationDef> newest = new LinkedList<>();
		List<PublicationDef> older = new LinkedList<>();
		String lastId = null;
		for (PublicationDef def : found) {
			(def.pubId.equals(lastId) ? older : newest).add(def);
			lastId = def.pubId;
		}
		// Newest issues are listed by CaseInsensitiveComparator, and older ones by
		// LabelDateComparator so that equal labels end up next to each other.
		newest.sort(new CaseInsensitiveComparator());
		older.sort(new LabelDateComparator());
		DateGroup root = new DateGroup("root", 0);
		for (PublicationDef def : newest) {
			root.addLast(new PublicationEntry(def, false));
		}
		if (!older.isEmpty()) {
			// The archive node is indexed after the newest entries and is added only when older
			// issues exist.
			ArchiveRoot archive = new ArchiveRoot(root.size());
			archive.parent = root;
			root.addLast(archive);
			DateGroup group = null;
			for (PublicationDef def : older) {
				String label = def.label == null ? def.pubId : def.label;
				// A new label group starts each time the label changes, which works because older
				// is sorted by label; a def without a label uses its pubId.
				if (group == null || !group.name.equals(label)) {
					group = new DateGroup(label, archive.size());
					group.parent = archive;
					archive.addLast(group);
				}
				Publication.groupByDate(group, def, 0, 4);
			}
		}
		return root;
	}
	/**
	 * Sections are ordered by SectionRankComparator and the articles of each by
	 * ArticleRankComparator. A TreeSet keeps one of any elements its comparator finds equal. Null
	 * sections give empty arrays.
	 */
	public final void setProject(Publication p){
		this.project = p;
		TreeSet<Section> sortedSections = new TreeSet<>(new SectionRankComparator());
		// Sections the comparator finds equal collapse into one, so their articles are skipped.
		LinkedList<Section> sections = p.subsections;
		if (sections != null) {
			sortedSections.addAll(sections);
		}
		Iterator<Section> iterator = sortedSections.iterator();
		List<Article> listOfArticles = new LinkedList<Article>();
		while (iterator.hasNext()) {
			Section s = iterator.next();
			TreeSet<Article> sortedArticles = new TreeSet<>(new ArticleRankComparator());
			// The articles of each section are rank-sorted on their own and appended after those
			// of the sections ranked before it.
			sortedArticles.addAll(s.articles.values());
			Iterator<Article> articleIterator = sortedArticles.iterator();
			while (articleIterator.hasNext()) {
				Article article = articleIterator.next();
				listOfArticles.add(article);
			}
		}
		this.sortedItems = listOfArticles.toArray(new Article[0]);
		// Rebuilds the same sorted section set, which becomes groups.
		TreeSet<Section> sortedGroups = new TreeSet<>(new SectionRankComparator());
		LinkedList<Section> projectSections = this.project.subsections;
		if (projectSections != null) {
			sortedGroups.addAll(projectSections);
		}
		this.groups = sortedGroups.toArray(new Section[0]);
		this.currentIndex = -1;
	}

	@Override
	public final void onCreate() {
		// StrictMode only logs violations here and never stops the thread or process.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectAll()
				.penaltyLog()
				.build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectAll()
				.penaltyLog()
				.build());
		super.onCreate();
		log.print("AndroidUI onCreate : Creating AndroidUI Application");
		try {
			// Both start empty, so if the package lookup fails they stay "" instead of null.
			this.versionCode = "";
			this.versionName = "";
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
				// From Android P onward the long version code is used, appended to the empty
				// string as text.
				this.versionCode += pInfo.getLongVersionCode();
			} else {
				this.versionCode += pInfo.versionCode;
			}
			this.versionName = pInfo.versionName;
		} catch (Exception e) {
			ErrorLog.report("", e);
		}

		log.print("AndroidUI onCreate : Created AndroidUI Application");
	}
	@Override
	public final void onTerminate() {
		// Shuts down the TTS engine, if any, before the reference is dropped.
		if (ttsManager != null) {
			ttsManager.shutdownEngine();
		}
		ttsManager = null;
		super.onTerminate();
	}
	/**
	 * Sets the static instance that AboutActivity and initialize read, and creates empty
	 * credentials.
	 */
	public AndroidUI() {
		instance = this;
		credentials = new Credentials();
	}
}
