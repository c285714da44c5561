/*
 * Process-wide static store of settings, session flags and shared services. initialize and
 * setupWithContext both set appContext and then call loadPreferences. loadPreferences opens the
 * CamToPlanPrefsFile preferences and fixes the first-install flag. It also fills time-format and
 * distance-unit defaults from the system, derives free-build switches from the package name and
 * writes the settings back. setupWithContext adds a persistent user id, an A/B group and remote
 * configuration, while initContext is the lighter start built on initialize. getEditor,
 * saveSettings and getOrCreateUserId dereference prefs or prefsEditor, so one of these entry
 * points must run first.
 */
package com.garnenor.camtoplanfree;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.icu.util.LocaleData;
import android.icu.util.ULocale;
import android.media.MediaPlayer;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import reminders.AlarmNotificationManager;

import setup.AppSetup;

import ads.AdsClient;
import app.ar.AppUtils;
import app.ar.BaseApplication;
import utils.FontLoader;
import app.ar.PrivacyConsent;
import com.facebook.appevents.AppEventsLogger;

public class MyApp extends Application {

	public static boolean subscriptionManageOnGooglePlay = false;

	public static FirebaseAnalytics firebaseAnalytics;

	public static FirebaseRemoteConfig remoteConfig;

	public static Object extraSettings;

	/**
	 * Snapshot of ads consent taken in loadPreferences; it gates setupRemoteConfig and is passed
	 * to PrivacyConsent.applyConsent.
	 */
	public static boolean remoteConfigEnabled;

	/**
	 * Set from isFreeVersion in loadPreferences; false before that.
	 */
	public static boolean isFreeBuild;
	public static String packageName;
	public static boolean subscriptionLogged;
	public static List tempList;
	/**
	 * One of "1", "2" or "4", re-picked on every setupWithContext and never written to
	 * preferences.
	 */
	public static String abTestGroup;

	public static PlanListActivity planListActivity;
	public static SketchActivity sketchActivity;
	public static boolean enabledFlag;

	public static AlarmNotificationManager alarmManager;

	public static String lastLabel;

	public static String userId;
	/**
	 * Computed from letter counts of packageName during loadPreferences.
	 */
	static float oCountScore, aCountScore;

	/**
	 * Null until loadPreferences or restorePrefsFallback assigns it.
	 */
	public static SharedPreferences prefs;
	/**
	 * Shared editor; loadPreferences replaces it with a fresh one on each load.
	 */
	public static SharedPreferences.Editor prefsEditor;

	public static boolean debugMode;
	public static Context appContext;
	public static FoldersListActivity foldersActivity;
	/**
	 * Assigned by GDPRLauncherActivity.onCreate.
	 */
	public static GDPRLauncherActivity gdprActivity;

	public static boolean hasPaid;
	public static Typeface iconFont;

	public static String timeFormat;
	public static String distanceUnit;

	public static ArrayList<GalleryItem> items = new ArrayList<>();

	/**
	 * Replaced by loadPreferences with the free-build key whenever isFreeVersion is true.
	 */
	public static String publicKey = "YOUR_LICENSE_KEY";

	public MyApp() {
		super();
	}

	/**
	 * Initialise les préférences et les variable de gestion du paiement
	 */
	public static void initialize(final Context ctx) {

		// stocker le context
		appContext = ctx;
		// charger la police d'icônes
		loadIconFont(ctx);
		// charger les préférences
		loadPreferences();

		// Read after loadPreferences so prefs is already assigned.
		hasPaid = prefs.getBoolean("hasPaid", false);
	}

	/**
	 * Each of the 15 characters is drawn uniformly by SecureRandom from 62 symbols, giving 62^15
	 * possible ids.
	 */
	public static String generateRandomId() {
		// Génère un identifiant aléatoire composé de lettres et de chiffres
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder(15);
		String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
		for (int i = 0; i < 15; i++) {
			int index = random.nextInt(chars.length());
			sb.append(chars.charAt(index));
		}
		return sb.toString();
	}

	/**
	 * Creates the editor lazily from prefs, so prefs must be loaded first. The same editor is then
	 * returned until loadPreferences replaces it.
	 */
	public static SharedPreferences.Editor getEditor() {
		if (prefsEditor != null) {
			return prefsEditor;
		} else {
			prefsEditor = prefs.edit();
		}
		return prefsEditor;
	}

	/**
	 * Anything but the exact package "com.garnenor.camtoplan" counts as free, including
	 * "com.garnenor.camtoplanfree". appContext must be set.
	 */
	public static boolean isFreeVersion() {
		String appName = appContext.getPackageName();
		
		return (!appName.equals("com.garnenor.camtoplan"));
	}

	/**
	 * Counts the length lost when every c is removed, which for a one-character c is the
	 * occurrence count. Example: "banana" with "a" gives 6 − 3 = 3.
	 */
	private static int countOccurrences(String src, String c) {
		return src.length() - src.replace(c, "").length();
	}

	/**
	 * For "com.garnenor.camtoplanfree": 4 a's minus 2 × 2 t's gives 0.
	 */
	private static void computeAScore() {
		aCountScore = countOccurrences(packageName, "a") - (2*countOccurrences(packageName, "t")) ;
	}


	private static void loadIconFont(Context context) {
		iconFont = FontLoader.load(context, "fonts/fontawesome-webfont.ttf");
	}

	/**
	 * Requires appContext. saveSettings at the end always writes timeFormat, so an existing
	 * timeFormat key marks an earlier install. The RevenueCat flag is decided once, on first load,
	 * and then kept.
	 */
	public static void loadPreferences() {
		AppSetup.init(appContext);
		// choisir les préférences
		prefs = appContext.getSharedPreferences("CamToPlanPrefsFile", Context.MODE_PRIVATE);
		// A fresh editor on every load, replacing any editor getEditor returned earlier.
		prefsEditor = prefs.edit(); // se préparer à écrire

		if (MyApp.prefs.contains("shouldRunRevenueCat")) {
			AppUtils.logDebug("On garde la valeur shouldRunRevenueCat qui était écrite : "+MyApp.prefs.getBoolean("shouldRunRevenueCat",false));
		} else {
			if (MyApp.prefs.contains("timeFormat")) {
				// 	Donc ce n'est pas une nouvelle installation
				//	0. désactiver Revenue Cat
				MyApp.prefsEditor.putBoolean("shouldRunRevenueCat", false);
			} else {
				//	Il n'y a jamais eu d'installation, on active Revenue Cat
				MyApp.prefsEditor.putBoolean("shouldRunRevenueCat", true);
			}
		}

		// Committed synchronously so the shouldRunRevenueCat decision is on disk before the reads
		// below.
		MyApp.prefsEditor.commit();

		remoteConfigEnabled = PrivacyConsent.isAdsConsentGiven();

		// A missing key defaults to allowed.
		notificationsAllowed = prefs.getBoolean("notificationsAllowed", true);

		timeFormat = prefs.getString("timeFormat", null); // load time format preference
		// Only a missing key triggers the system default; saveSettings at the end stores whichever
		// value results.
		if (timeFormat == null) {
			// read format from system settings
			if (android.text.format.DateFormat.is24HourFormat(appContext)) {
				timeFormat = "24 h";
				AppUtils.logClickEvent("MyApp_timeFormat_24h");
			} else {
				timeFormat = "AM/PM";
				AppUtils.logClickEvent("MyApp_timeFormat_AmPm");
			}
		}

		distanceUnit = prefs.getString("distanceUnit", null); // load unit preference
		if (distanceUnit == null) {
			// recuperer la locale principale
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
				Resources res = appContext.getResources();
				ULocale uLocale = ULocale.forLocale(res.getConfiguration().locale);
				if (LocaleData.getMeasurementSystem(uLocale) == LocaleData.MeasurementSystem.SI) {
					AppUtils.logClickEvent("MyApp_distanceUnit_m");
					distanceUnit = "m";
				} else {
					AppUtils.logClickEvent("MyApp_distanceUnit_ft");
					distanceUnit = "frac";
				}
			} else {
				// Older versions use the default locale's country: US and GB give "ft", every
				// other country gives "m".
				String s = Locale.getDefault().getCountry();
				if (s.equals("US")) {
					distanceUnit = "ft";
					AppUtils.logClickEvent("MyApp_distanceUnit_ft");
				} else if (s.equals("GB")) {
					distanceUnit = "ft";
					AppUtils.logClickEvent("MyApp_distanceUnit_ft");
				} else {
					distanceUnit = "m";
					AppUtils.logClickEvent("MyApp_distanceUnit_m");
				}
			}
		}

		isFreeBuild = isFreeVersion();
		// Purchases and the paywall only exist in the free build.
		inAppEnabled = isFreeBuild;
		unlockScreenEnabled = isFreeBuild;
		if (isFreeBuild) {
			publicKey = "YOUR_FREE_LICENSE_KEY";
		}

		// Must be assigned before both score methods, which count its letters.
		packageName=appContext.getPackageName();
		computeOScore();
		computeAScore();

		subscriptionLogged = prefs.getBoolean("subscriptionLogged", false);

		// Persists the values chosen above so later loads read them instead of recomputing
		// defaults.
		saveSettings();
	}

	/**
	 * For "com.garnenor.camtoplanfree": (2 o − 2 t) + 3 c − 3 m + 1 = 1.
	 */
	private static void computeOScore() {
		oCountScore = (countOccurrences(packageName, "o")-countOccurrences(packageName, "t"))+countOccurrences(packageName, "c")- countOccurrences(packageName, "m")+1;
	}

	/**
	 * Loads the userID preference and returns it. If it does not exist yet, generate one and store it.
	 */
	private static String getOrCreateUserId() {
		// A missing key yields a zero-length string, which fails the length check, so a new id is
		// generated.
		String id = MyApp.prefs.getString("userId", "");
		if (id.length() > 0) {
			return id;
		}
		id = MyApp.generateRandomId();
		prefsEditor.putString("userId", id);
		// Committed at once so the id survives even if no later save happens.
		prefsEditor.commit();
		return id;
	}

	/**
	 * Order matters here. appContext comes before loadPreferences, and prefs before
	 * getOrCreateUserId. remoteConfigEnabled, set inside loadPreferences, comes before
	 * activateRemoteConfig and setupRemoteConfig. Both session flags are set to true on every
	 * call.
	 */
	public static void setupWithContext(Context ctx) {
		// stocker le context passé en paramètre
		appContext = ctx;

		sessionStarted = true;
		sessionActive = true;

		// charger les préférences
		loadPreferences();

		userId = getOrCreateUserId();

		pickRandomBucket();

		// chargement Firebase
		activateRemoteConfig(MyApp.appContext);

		// charger la police d'icônes
		loadIconFont(ctx);

		hasPaid = prefs.getBoolean("hasPaid", false);

		setupRemoteConfig();
	}

	/**
	 * Without ads consent it returns at once, leaving remoteConfig and remoteConfigFetched
	 * unchanged. Otherwise the minimum fetch interval is 3600 seconds (one hour), or 0 in debug
	 * mode so fetches are not throttled. remoteConfigFetched turns true as soon as these async
	 * requests are issued, without waiting for them.
	 */
	public static void setupRemoteConfig() {

		if (!remoteConfigEnabled) return;

		remoteConfig = FirebaseRemoteConfig.getInstance();
		long fetchInterval = 3600;

		if (MyApp.debugMode) {
			fetchInterval = 0;
		}

		FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
				.setMinimumFetchIntervalInSeconds(fetchInterval)
				.build();
		remoteConfig.setConfigSettingsAsync(configSettings);

		remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
		remoteConfigFetched = true;
	}

	private static void activateRemoteConfig(Context ctx) {
		// Applies the consent snapshot on every call, true or false; only the log line depends on
		// its value.
		PrivacyConsent.applyConsent(remoteConfigEnabled);

		if (remoteConfigEnabled) {
			AppUtils.logDebug("activateApp");
		}
	}

	/**
	 * Sets up preferences, font and hasPaid via initialize, then applies consent; it creates no
	 * user id, A/B group or remote config.
	 */
	public static void initContext(Context ctx) {
		// stocker le context
		initialize(ctx);
		// chargement Firebase
		activateRemoteConfig(ctx);
	}

	public static void saveSettings() {
		AppUtils.logDebugTagged("MyApp", "MyApp saveSettings()");

		prefsEditor.putString("timeFormat", timeFormat);
		prefsEditor.putBoolean("manageAll", hasPaid);
		prefsEditor.putString("distanceUnit", distanceUnit);
		// commit writes synchronously, so the values are on disk when saveSettings returns.
		prefsEditor.commit();
	}


	/**
	 * Tries three holders for the same preferences file in turn: appContext, then foldersActivity,
	 * then BaseApplication's instance. Each failure, including a NullPointerException from a null
	 * holder, prints its stack trace and moves to the next. If all fail, prefs keeps its earlier
	 * value, and prefsEditor is never touched.
	 */
	public static void restorePrefsFallback() {
		try {
			AppUtils.logClickEvent("setEmergencyPref1");
			// choisir les préférences
			prefs = appContext.getSharedPreferences("CamToPlanPrefsFile", Context.MODE_PRIVATE);
		}catch (Exception e)  {
			e.printStackTrace();
			try {
				AppUtils.logClickEvent("setEmergencyPref2");

				prefs = foldersActivity.getSharedPreferences(
						"CamToPlanPrefsFile", Context.MODE_PRIVATE);
			} catch (Exception e2) {
				e2.printStackTrace();

				try {
					AppUtils.logClickEvent("setEmergencyPref3");

					prefs = BaseApplication.getInstance().getSharedPreferences("CamToPlanPrefsFile",
							Context.MODE_PRIVATE);
				} catch (Exception e3) {
					e3.printStackTrace();
				}
			}
		}
	}

	private static void pickRandomBucket() {
		String groups[] = {"1", "2", "4"};

		// A new Random is used on each call and the pick is uniform; for example, nextInt(3)
		// returning 2 selects "4".
		abTestGroup = groups[(new Random()).nextInt(groups.length)];
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppUtils.logDebug("MyApp onCreate");
	}

	public static PlanDocument currentPlan;
	public static boolean notificationsAllowed = true;
	public static int pendingCount=0;
	public static int sessionCount = 0;
	/**
	 * Both start true and are set true again by setupWithContext.
	 */
	public static boolean sessionStarted = true;
	public static boolean sessionActive = true;

	public static Activity currentActivity;
	public static String currentScreen;
	public static boolean personalizedAdsAllowed;
	public static AppEventsLogger eventLogger;
	public static AdsClient adsClient;
	public static boolean adsInitialized;
	public static boolean shouldShowInterstitial;
	public static String premiumScreenSource = "";
	public static boolean exportLocked;
	public static String pendingAction;
	public static boolean inAppEnabled;
	public static boolean unlockScreenEnabled;
	public static boolean remoteConfigFetched;
	public static List<String> subscriptionSkus = new ArrayList<>();
	public static MediaPlayer mediaPlayer;
	public static boolean pausedDuringSketch;
	public static int unlockShownCount;

	/**
	 * Called once ads consent is given; the client is kept for the rest of the session.
	 */
	public static void initAdsClient() {
		// Each call builds a new client from appContext, replacing any earlier one.
		adsClient = new AdsClient(appContext);
		adsInitialized = true;
	}

}
