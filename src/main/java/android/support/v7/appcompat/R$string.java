/*
 * Holds eighteen int constants, one per named text entry, so other code can refer to each entry by
 * a fixed number.
 */
package android.support.v7.appcompat;

/**
 * Final with only static final fields initialised by literals, so the values are compile-time
 * constants copied into code that reads them; after changing one, that code must be recompiled.
 */
public final class R$string {
	/**
	 * Fields are sorted by name, not value: the low parts run 0x0000 (abc_action_mode_done) to
	 * 0x0011 (status_bar_notification_info_overflow), each used once, so a new entry needs an
	 * unused value.
	 */
	public static final int abc_action_bar_home_description = 0x7f0d0001;
	public static final int abc_action_bar_home_description_format = 0x7f0d0005;
	public static final int abc_action_bar_home_subtitle_description_format = 0x7f0d0006;
	public static final int abc_action_bar_up_description = 0x7f0d0002;
	public static final int abc_action_menu_overflow_description = 0x7f0d0003;
	public static final int abc_action_mode_done = 0x7f0d0000;
	public static final int abc_activity_chooser_view_see_all = 0x7f0d000e;
	public static final int abc_activitychooserview_choose_application = 0x7f0d000d;
	public static final int abc_search_hint = 0x7f0d0008;
	public static final int abc_searchview_description_clear = 0x7f0d000a;
	public static final int abc_searchview_description_query = 0x7f0d0009;
	public static final int abc_searchview_description_search = 0x7f0d0007;
	public static final int abc_searchview_description_submit = 0x7f0d000b;
	public static final int abc_searchview_description_voice = 0x7f0d000c;
	public static final int abc_shareactionprovider_share_with = 0x7f0d0010;
	public static final int abc_shareactionprovider_share_with_application = 0x7f0d000f;
	public static final int abc_toolbar_collapse_description = 0x7f0d0004;
	public static final int status_bar_notification_info_overflow = 0x7f0d0011;
}
