/*
 * Maps an app's launcher entry, written as package name, a slash and activity class name, to a
 * short lowercase category word such as "phone", "camera" or "settings". The static initializer
 * fills the table once, and after that it is only read, through getCategory. ChoiceAppDatabase
 * builds the same package/class key for each launcher activity and looks it up here. It keeps the
 * activity only when the category appears in CategoryWhitelist. Several keys often share one
 * category because each device maker ships its own dialer, camera or clock activity under a
 * different name.
 */
package com.evrotia.goscreenlock.theme.top.getjar.choiceapp;

import java.util.HashMap;

/**
 * 应用分类
 * 
 */
public final class AppCategoryMap {

	/**
	 * Returns the category for an exact, case-sensitive key; for example
	 * "com.android.calculator2/com.android.calculator2.Calculator" gives "calculator". A key not
	 * in the table gives null, including one that differs only in letter case or in the activity
	 * class, so callers must check for null.
	 */
	public static String getCategory(String componentName) {
		return componentCategories.get(componentName);
	}

	/**
	 * Declared after getCategory but before the static block, so the block that fills it runs
	 * during class initialization, before any call to getCategory can read it.
	 */
	private static HashMap<String, String> componentCategories;

	static {
		componentCategories = new HashMap<String, String>();

		// The category words below are the values stored in the map. CategoryWhitelist compares
		// its entries to them with equals, so changing a word here, for example "settings", also
		// changes which launcher entries ChoiceAppDatabase keeps.
		String contacts = "contacts";
		String phone = "phone";
		String sms = "sms";
		String browser = "browser";
		String calc = "calculator";
		String calendar = "calendar";
		String camera = "camera";
		String clock = "clock";

		String email = "email";
		String goLauncherEx = "golauncherex";
		String goLocker = "golocker";
		String gallery = "gallery";
		String market = "market";
		String music = "music";
		String setting = "settings";

		// The trailing comments name the app each word is for; callers get back the word itself,
		// not the comment.
		String facebook = "facebook"; // Facebook
		String gmail = "gmail"; // Gmail
		String googlePlus = "google_plus"; // Google+
		String googleConversation = "google_conversation"; // Google_Conversation
		String dropBox = "dropbox"; // Dropbox
		String gosmspro = "gosmspro"; // GoSMSPro
		String goweather = "goweather"; // GOWeather
		String gTalk = "gtalk"; // gTalk
		String maps = "maps"; // Maps
		String note = "note"; // Note

		String twitter = "twitter"; // twitter
		String worldnewspapers = "worldnewspapers"; // worldnewspapers
		String youtube = "youtube"; // youtube
		String zedge = "zedge"; // zedge
		String fruitninja = "fruitninja"; // Fruit Ninja

		// Dialer activities from different makers all map to "phone". That word is not in
		// CategoryWhitelist, so these entries are skipped when the app table is seeded, even
		// though several share the com.android.contacts package with entries mapped to "contacts".
		componentCategories.put("com.android.contacts/com.android.contacts.DialtactsActivity", phone);
		componentCategories.put("com.android.htcdialer/com.android.htcdialer.Dialer", phone);
		componentCategories
				.put("com.sec.android.app.dialertab/com.sec.android.app.dialertab.DialerTabActivity", phone);
		componentCategories
				.put("com.sonyericsson.android.socialphonebook/com.sonyericsson.android.socialphonebook.DialerEntryActivity",
						phone);
		componentCategories.put("com.android.htccontacts/com.android.htccontacts.DialerTabActivity", phone);
		componentCategories.put("com.android.contacts/com.android.contacts.activities.DialtactsActivity", phone);
		componentCategories.put("com.motorola.dialer/com.motorola.dialer.DialtactsContactsEntryActivity", phone);
		componentCategories.put("com.android.contacts/com.android.contacts.TwelveKeyDialer", phone);
		componentCategories.put("com.android.contacts/com.android.contacts.activities.TwelveKeyDialer", phone);

		// Messaging activities map to "sms", which is not whitelisted, so they can be looked up
		// but add no rows to the app table.
		componentCategories.put("com.android.mms/com.android.mms.ui.ConversationList", sms);
		componentCategories.put(
				"com.sonyericsson.conversations/com.sonyericsson.conversations.ui.ConversationListActivity", sms);
		componentCategories.put("com.android.mms/com.android.mms.ui.MmsTabActivity", sms);
		componentCategories.put("com.motorola.blur.messaging/com.motorola.blur.messaging.MessagingActivity", sms);
		componentCategories.put("com.android.mms/com.android.mms.ui.ConversationComposer", sms);
		componentCategories.put("com.android.mms/com.android.mms.ui.traditional.MessageLaunchActivity", sms);

		componentCategories.put("com.android.browser/com.android.browser.BrowserActivity", browser);

		componentCategories.put("com.android.calculator2/com.android.calculator2.Calculator", calc);
		componentCategories.put("com.sec.android.app.calculator/com.sec.android.app.calculator.Calculator", calc);

		componentCategories.put("com.android.calendar/com.android.calendar.LaunchActivity", calendar);
		componentCategories.put("com.htc.calendar/com.htc.calendar.LaunchActivity", calendar);
		// The package part and the class part of a key need not share a prefix: this entry pairs a
		// Google calendar package with a class under com.android.calendar, and the lookup matches
		// only this exact pairing.
		componentCategories.put("com.google.android.calendar/com.android.calendar.LaunchActivity", calendar);

		componentCategories.put("com.motorola.Camera/com.motorola.Camera.Camera", camera);
		componentCategories.put("com.android.camera/com.android.camera.CameraEntry", camera);
		componentCategories.put("com.sec.android.app.camera/com.sec.android.app.camera.Camera", camera);
		componentCategories.put("com.google.android.camera/com.android.camera.Camera", camera);
		componentCategories.put("com.android.camera/com.android.camera.Camera", camera);
		componentCategories.put("com.sonyericsson.android.camera/com.sonyericsson.android.camera.CameraActivity",
				camera);
		componentCategories.put("com.miui.camera/com.miui.camera.Camera", camera);
		componentCategories.put("com.samsung.camera/com.samsung.camera.Camera", camera);
		componentCategories.put("com.lge.camera/com.lge.camera.CameraApp", camera);
		// A camera launcher inside a gallery package still maps to "camera"; the category follows
		// the activity, not the package.
		componentCategories.put("com.google.android.gallery3d/com.android.camera.CameraLauncher", camera);

		componentCategories.put("com.android.alarmclock/com.android.alarmclock.AlarmClock", clock);
		componentCategories.put("com.htc.android.worldclock/com.htc.android.worldclock.WorldClockTabControl", clock);
		componentCategories.put("com.sec.android.app.clockpackage/com.sec.android.app.clockpackage.ClockPackage",
				clock);
		componentCategories.put("com.google.android.deskclock/com.android.deskclock.DeskClock", clock);
		componentCategories.put("com.android.deskclock/com.android.deskclock.DeskClock", clock);

		// These four keys, the browser key and the two settings keys are the seven entries whose
		// category is in CategoryWhitelist, so at most seven distinct launcher activities can pass
		// the filter in ChoiceAppDatabase.
		componentCategories.put("com.android.contacts/com.android.contacts.DialtactsContactsEntryActivity", contacts);
		componentCategories.put("com.android.htccontacts/com.android.htccontacts.ContactsTabActivity", contacts);
		componentCategories.put("com.android.contacts/com.sec.android.app.contacts.PhoneBookTopMenuActivity",
				contacts);
		componentCategories
				.put("com.sonyericsson.android.socialphonebook/com.sonyericsson.android.socialphonebook.SocialPhonebookActivity",
						contacts);

		// Dropbox
		componentCategories.put("com.dropbox.android/com.dropbox.android.activity.DropboxBrowser", dropBox);

		// Email
		componentCategories.put("com.android.email/com.android.email.activity.Welcome", email);
		componentCategories.put("com.htc.android.mail/com.htc.android.mail.MailListTab", email);
		componentCategories.put("com.google.android.email/com.android.email.activity.Welcome", email);

		// Facebook
		componentCategories.put("com.facebook.katana/com.facebook.katana.LoginActivity", facebook);

		// Gallery
		componentCategories.put("com.cooliris.media/com.cooliris.media.Gallery", gallery);
		componentCategories.put("com.htc.album/com.htc.album.AlbumTabSwitchActivity", gallery);
		componentCategories.put("com.google.android.gallery3d/com.cooliris.media.Gallery", gallery);

		// Gmail
		componentCategories.put("com.google.android.gm/com.google.android.gm.ConversationListActivityGmail", gmail);

		// GoLauncherEX
		componentCategories.put("com.gau.go.launcherex/com.evrotia.ggheart.apps.desks.diy.GoLauncher", goLauncherEx);

		// GoLocker
		componentCategories.put("com.evrotia.goscreenlock/com.evrotia.goscreenlock.theme.mythemes.MyThemes",
				goLocker);

		// Google_Conversation
		componentCategories.put("com.google.android.apps.plus/com.google.android.apps.plus.phone.ConversationListActivity",
				googleConversation);

		// Google+
		componentCategories.put("com.google.android.apps.plus/com.google.android.apps.plus.phone.HomeActivity",
				googlePlus);

		// GO SMS Pro
		componentCategories.put("com.jb.gosms/com.jb.gosms.ui.mainscreen.GoSmsMainActivity", gosmspro);

		// GOWeather
		componentCategories.put("com.mediawoz.goweather/com.mediawoz.goweather.WeatherApp", goweather);

		// gTalk
		componentCategories.put("com.google.android.talk/com.google.android.talk.SigningInActivity", gTalk);

		// Maps
		componentCategories.put("com.google.android.apps.maps/com.google.android.maps.MapsActivity", maps);

		// Market
		componentCategories.put("com.android.vending/com.android.vending.AssetBrowserActivity", market);

		// Music
		componentCategories.put("com.android.music/com.android.music.MusicBrowserActivity", music);
		componentCategories.put("com.htc.music/com.htc.music.HtcMusic", music);
		componentCategories.put("com.sec.android.app.music/com.sec.android.app.music.list.activity.MpMainTabActivity",
				music);
		// This key is already put a few lines above with the same value; the second put replaces
		// it with an equal value, so the map still holds one entry for it.
		componentCategories.put("com.android.music/com.android.music.MusicBrowserActivity", music);
		componentCategories.put("com.android.music/com.android.music.list.activity.MpMainTabActivity", music);

		// Settings
		componentCategories.put("com.android.settings/com.android.settings.Settings", setting);
		componentCategories.put("com.android.settings/com.android.settings.framework.activity.HtcSettings", setting);

		// Twitter
		componentCategories.put("com.htc.htctwitter/com.htc.htctwitter.TwidroidSplash", twitter);
		componentCategories.put("com.twitter.android/com.twitter.android.LoginActivity", twitter);
		componentCategories.put("com.twitter.android/com.twitter.android.StartActivity", twitter);

		// World News
		componentCategories.put("com.world.newspapers/com.world.newspapers.Main", worldnewspapers);

		// YouTube
		componentCategories.put("com.google.android.youtube/com.google.android.youtube.app.froyo.phone.HomeActivity",
				youtube);
		// Two YouTube activity names map to the same word, so either one found on a device is
		// reported as "youtube".
		componentCategories.put("com.google.android.youtube/com.google.android.youtube.HomeActivity", youtube);

		// zedge
		componentCategories.put("net.zedge.android/net.zedge.android.Main", zedge);

		// Fruit Ninja
		componentCategories.put("com.halfbrick.fruitninja/com.halfbrick.fruitninja.FruitNinjaActivity", fruitninja);

		// Evernote
		componentCategories.put("com.evernote/com.evernote.ui.HomeActivity", note);

	}
}
