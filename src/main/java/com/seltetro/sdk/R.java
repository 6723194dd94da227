package com.seltetro.sdk;

public final class R {
  private R() {}

  public static final class id {

    public static final int action0 = 2131296264;
    public static final int action_container = 2131296276;
    public static final int action_divider = 2131296278;
    public static final int action_image = 2131296283;
    public static final int action_text = 2131296299;
    public static final int actions = 2131296304;
    public static final int adjust_height = 2131296313;
    public static final int adjust_width = 2131296314;
    public static final int async = 2131296326;
    public static final int auto = 2131296327;
    public static final int blocking = 2131296333;
    public static final int button = 2131296362;
    public static final int cancel_action = 2131296366;
    public static final int center = 2131296372;
    public static final int chronometer = 2131296379;
    public static final int contact = 2131296402;
    public static final int dark = 2131296420;
    public static final int date = 2131296421;
    public static final int demote_common_words = 2131296428;
    public static final int demote_rfc822_hostnames = 2131296429;
    public static final int email = 2131296455;
    public static final int end_padder = 2131296458;
    public static final int forever = 2131296495;
    public static final int html = 2131296510;
    public static final int icon = 2131296511;
    public static final int icon_group = 2131296513;
    public static final int icon_only = 2131296514;
    public static final int icon_uri = 2131296516;
    public static final int index_entity_types = 2131296525;
    public static final int info = 2131296526;
    public static final int instant_message = 2131296528;
    public static final int intent_action = 2131296529;
    public static final int intent_activity = 2131296530;
    public static final int intent_data = 2131296531;
    public static final int intent_data_id = 2131296532;
    public static final int intent_extra_data = 2131296533;
    public static final int italic = 2131296536;
    public static final int large_icon_uri = 2131296549;
    public static final int light = 2131296555;
    public static final int line1 = 2131296556;
    public static final int line3 = 2131296557;
    public static final int loading_indicator = 2131296578;
    public static final int match_global_nicknames = 2131296594;
    public static final int media_actions = 2131296595;
    public static final int none = 2131296689;
    public static final int normal = 2131296691;
    public static final int notification_background = 2131296692;
    public static final int notification_main_column = 2131296693;
    public static final int notification_main_column_container = 2131296694;
    public static final int omnibox_title_section = 2131296697;
    public static final int omnibox_url_section = 2131296698;
    public static final int plain = 2131296718;
    public static final int progressBar = 2131296730;
    public static final int radio = 2131296737;
    public static final int rfc822 = 2131296745;
    public static final int right_icon = 2131296747;
    public static final int right_side = 2131296748;
    public static final int standard = 2131296832;
    public static final int status_bar_latest_event_content = 2131296840;
    public static final int text = 2131296857;
    public static final int text1 = 2131296858;
    public static final int text2 = 2131296859;
    public static final int thing_proto = 2131296873;
    public static final int time = 2131296874;
    public static final int title = 2131296875;
    public static final int toolbar = 2131296902;
    public static final int url = 2131297003;
    public static final int wide = 2131297014;
    public static final int wrap_content = 2131297018;

    private id() {}
  }

  public static final class color {

    public static final int common_google_signin_btn_text_dark = 2131099736;
    public static final int common_google_signin_btn_text_dark_default = 2131099737;
    public static final int common_google_signin_btn_text_dark_disabled = 2131099738;
    public static final int common_google_signin_btn_text_dark_focused = 2131099739;
    public static final int common_google_signin_btn_text_dark_pressed = 2131099740;
    public static final int common_google_signin_btn_text_light = 2131099741;
    public static final int common_google_signin_btn_text_light_default = 2131099742;
    public static final int common_google_signin_btn_text_light_disabled = 2131099743;
    public static final int common_google_signin_btn_text_light_focused = 2131099744;
    public static final int common_google_signin_btn_text_light_pressed = 2131099745;
    public static final int common_google_signin_btn_tint = 2131099746;
    public static final int notification_action_color_filter = 2131099846;
    public static final int notification_icon_bg_color = 2131099847;
    public static final int notification_material_background_media_default_color = 2131099848;
    public static final int primary_text_default_material_dark = 2131099854;
    public static final int ripple_material_light = 2131099860;
    public static final int secondary_text_default_material_dark = 2131099864;
    public static final int secondary_text_default_material_light = 2131099865;

    private color() {}
  }

  public static final class dimen {

    public static final int compat_button_inset_horizontal_material = 2131165304;
    public static final int compat_button_inset_vertical_material = 2131165305;
    public static final int compat_button_padding_horizontal_material = 2131165306;
    public static final int compat_button_padding_vertical_material = 2131165307;
    public static final int compat_control_corner_material = 2131165308;
    public static final int notification_action_icon_size = 2131165442;
    public static final int notification_action_text_size = 2131165443;
    public static final int notification_big_circle_margin = 2131165444;
    public static final int notification_content_margin_start = 2131165445;
    public static final int notification_large_icon_height = 2131165446;
    public static final int notification_large_icon_width = 2131165447;
    public static final int notification_main_column_padding_top = 2131165448;
    public static final int notification_media_narrow_margin = 2131165449;
    public static final int notification_right_icon_size = 2131165450;
    public static final int notification_right_side_padding_top = 2131165451;
    public static final int notification_small_icon_background_padding = 2131165452;
    public static final int notification_small_icon_size_as_large = 2131165453;
    public static final int notification_subtext_size = 2131165454;
    public static final int notification_top_pad = 2131165456;
    public static final int notification_top_pad_large_text = 2131165457;

    private dimen() {}
  }

  public static final class drawable {

    public static final int common_full_open_on_phone = 2131230870;
    public static final int common_google_signin_btn_icon_dark = 2131230871;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230872;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230873;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230874;
    public static final int common_google_signin_btn_icon_disabled = 2131230875;
    public static final int common_google_signin_btn_icon_light = 2131230876;
    public static final int common_google_signin_btn_icon_light_focused = 2131230877;
    public static final int common_google_signin_btn_icon_light_normal = 2131230878;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230879;
    public static final int common_google_signin_btn_text_dark = 2131230880;
    public static final int common_google_signin_btn_text_dark_focused = 2131230881;
    public static final int common_google_signin_btn_text_dark_normal = 2131230882;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230883;
    public static final int common_google_signin_btn_text_disabled = 2131230884;
    public static final int common_google_signin_btn_text_light = 2131230885;
    public static final int common_google_signin_btn_text_light_focused = 2131230886;
    public static final int common_google_signin_btn_text_light_normal = 2131230887;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230888;
    public static final int googleg_disabled_color_18 = 2131230898;
    public static final int googleg_standard_color_18 = 2131230899;
    public static final int ic_seltetro_default_notification = 2131230946;
    public static final int notification_action_background = 2131231022;
    public static final int notification_bg = 2131231023;
    public static final int notification_bg_low = 2131231024;
    public static final int notification_bg_low_normal = 2131231025;
    public static final int notification_bg_low_pressed = 2131231026;
    public static final int notification_bg_normal = 2131231027;
    public static final int notification_bg_normal_pressed = 2131231028;
    public static final int notification_icon_background = 2131231029;
    public static final int notification_template_icon_bg = 2131231030;
    public static final int notification_template_icon_low_bg = 2131231031;
    public static final int notification_tile_bg = 2131231032;
    public static final int notify_panel_notification_icon_bg = 2131231033;

    public static final int ic_seltetro_debug_notification;

    static {
      ic_seltetro_debug_notification = 2131230945;
    }

    private drawable() {}
  }

  public static final class integer {

    public static final int cancel_button_image_alpha = 2131361796;
    public static final int google_play_services_version = 2131361802;
    public static final int status_bar_notification_info_maxnum = 2131361810;

    private integer() {}
  }

  public static final class layout {

    public static final int notification_action = 2131493016;
    public static final int notification_action_tombstone = 2131493017;
    public static final int notification_media_action = 2131493018;
    public static final int notification_media_cancel_action = 2131493019;
    public static final int notification_template_big_media = 2131493020;
    public static final int notification_template_big_media_custom = 2131493021;
    public static final int notification_template_big_media_narrow = 2131493022;
    public static final int notification_template_big_media_narrow_custom = 2131493023;
    public static final int notification_template_custom_big = 2131493024;
    public static final int notification_template_icon_group = 2131493025;
    public static final int notification_template_lines_media = 2131493026;
    public static final int notification_template_media = 2131493027;
    public static final int notification_template_media_custom = 2131493028;
    public static final int notification_template_part_chronometer = 2131493029;
    public static final int notification_template_part_time = 2131493030;

    private layout() {}
  }

  public static final class string {

    public static final int common_google_play_services_enable_button = 2131689607;
    public static final int common_google_play_services_enable_text = 2131689608;
    public static final int common_google_play_services_enable_title = 2131689609;
    public static final int common_google_play_services_install_button = 2131689610;
    public static final int common_google_play_services_install_text = 2131689611;
    public static final int common_google_play_services_install_title = 2131689612;
    public static final int common_google_play_services_notification_channel_name = 2131689613;
    public static final int common_google_play_services_notification_ticker = 2131689614;
    public static final int common_google_play_services_unknown_issue = 2131689615;
    public static final int common_google_play_services_unsupported_text = 2131689616;
    public static final int common_google_play_services_update_button = 2131689617;
    public static final int common_google_play_services_update_text = 2131689618;
    public static final int common_google_play_services_update_title = 2131689619;
    public static final int common_google_play_services_updating_text = 2131689620;
    public static final int common_google_play_services_wear_update_text = 2131689621;
    public static final int common_open_on_phone = 2131689622;
    public static final int common_signin_button_text = 2131689623;
    public static final int common_signin_button_text_long = 2131689624;
    public static final int s1 = 2131689845;
    public static final int s2 = 2131689846;
    public static final int s3 = 2131689847;
    public static final int s4 = 2131689848;
    public static final int s5 = 2131689849;
    public static final int s6 = 2131689850;
    public static final int s7 = 2131689851;
    public static final int sdk_inventory_update_notification_message = 2131689853;
    public static final int sdk_inventory_update_notification_title = 2131689854;
    public static final int status_bar_notification_info_overflow = 2131689864;

    private string() {}
  }

  public static final class style {

    public static final int TextAppearance_Compat_Notification = 2131755295;
    public static final int TextAppearance_Compat_Notification_Info = 2131755296;
    public static final int TextAppearance_Compat_Notification_Info_Media = 2131755297;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131755298;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755299;
    public static final int TextAppearance_Compat_Notification_Media = 2131755300;
    public static final int TextAppearance_Compat_Notification_Time = 2131755301;
    public static final int TextAppearance_Compat_Notification_Time_Media = 2131755302;
    public static final int TextAppearance_Compat_Notification_Title = 2131755303;
    public static final int TextAppearance_Compat_Notification_Title_Media = 2131755304;
    public static final int Theme_IAPTheme = 2131755358;
    public static final int Widget_Compat_NotificationActionContainer = 2131755471;
    public static final int Widget_Compat_NotificationActionText = 2131755472;

    private style() {}
  }

  public static final class bool {

    public static final int abc_action_bar_embed_tabs = 2131034112;

    private bool() {}
  }

  public static final class styleable {

    public static final int[] AdsAttrs = { 2130968610, 2130968611, 2130968612 };
    public static final int AdsAttrs_adSize = 0;
    public static final int AdsAttrs_adSizes = 1;
    public static final int AdsAttrs_adUnitId = 2;
    public static final int[] AppDataSearch = {  };
    public static final int[] Corpus = { 2130968769, 2130968775, 2130968776, 2130968796, 2130969011, 2130969029, 2130969053, 2130969179 };
    public static final int Corpus_contentProviderUri = 0;
    public static final int Corpus_corpusId = 1;
    public static final int Corpus_corpusVersion = 2;
    public static final int Corpus_documentMaxAgeSecs = 3;
    public static final int Corpus_perAccountTemplate = 4;
    public static final int Corpus_schemaOrgType = 5;
    public static final int Corpus_semanticallySearchable = 6;
    public static final int Corpus_trimmable = 7;
    public static final int[] FeatureParam = { 2130969004, 2130969005 };
    public static final int FeatureParam_paramName = 0;
    public static final int FeatureParam_paramValue = 1;
    public static final int[] FontFamily = { 2130968845, 2130968846, 2130968847, 2130968848, 2130968849, 2130968850 };
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
    public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130968843, 2130968851, 2130968852, 2130968853, 2130969180 };
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontVariationSettings = 4;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_android_ttcIndex = 3;
    public static final int FontFamilyFont_font = 5;
    public static final int FontFamilyFont_fontStyle = 6;
    public static final int FontFamilyFont_fontVariationSettings = 7;
    public static final int FontFamilyFont_fontWeight = 8;
    public static final int FontFamilyFont_ttcIndex = 9;
    public static final int[] GlobalSearch = { 2130968784, 2130968785, 2130968786, 2130969037, 2130969040, 2130969054 };
    public static final int GlobalSearch_defaultIntentAction = 0;
    public static final int GlobalSearch_defaultIntentActivity = 1;
    public static final int GlobalSearch_defaultIntentData = 2;
    public static final int GlobalSearch_searchEnabled = 3;
    public static final int GlobalSearch_searchLabel = 4;
    public static final int GlobalSearch_settingsDescription = 5;
    public static final int[] GlobalSearchCorpus = { 2130968617 };
    public static final int GlobalSearchCorpus_allowShortcuts = 0;
    public static final int[] GlobalSearchSection = { 2130969045, 2130969048 };
    public static final int GlobalSearchSection_sectionContent = 0;
    public static final int GlobalSearchSection_sectionType = 1;
    public static final int[] IMECorpus = { 2130968886, 2130969066, 2130969169, 2130969199, 2130969200, 2130969201 };
    public static final int IMECorpus_inputEnabled = 0;
    public static final int IMECorpus_sourceClass = 1;
    public static final int IMECorpus_toAddressesSection = 2;
    public static final int IMECorpus_userInputSection = 3;
    public static final int IMECorpus_userInputTag = 4;
    public static final int IMECorpus_userInputValue = 5;
    public static final int[] LoadingImageView = { 2130968710, 2130968880, 2130968881 };
    public static final int LoadingImageView_circleCrop = 0;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 2;
    public static final int[] Section = { 2130968884, 2130968994, 2130969028, 2130969046, 2130969047, 2130969049, 2130969085 };
    public static final int Section_indexPrefixes = 0;
    public static final int Section_noIndex = 1;
    public static final int Section_schemaOrgProperty = 2;
    public static final int Section_sectionFormat = 3;
    public static final int Section_sectionId = 4;
    public static final int Section_sectionWeight = 5;
    public static final int Section_subsectionSeparator = 6;
    public static final int[] SectionFeature = { 2130968832 };
    public static final int SectionFeature_featureType = 0;
    public static final int[] SignInButton = { 2130968669, 2130968738, 2130969030 };
    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;

    private styleable() {}
  }

  public static final class attr {

    public static final int adSize = 2130968610;
    public static final int adSizes = 2130968611;
    public static final int adUnitId = 2130968612;
    public static final int allowShortcuts = 2130968617;
    public static final int buttonSize = 2130968669;
    public static final int circleCrop = 2130968710;
    public static final int colorScheme = 2130968738;
    public static final int contentProviderUri = 2130968769;
    public static final int corpusId = 2130968775;
    public static final int corpusVersion = 2130968776;
    public static final int defaultIntentAction = 2130968784;
    public static final int defaultIntentActivity = 2130968785;
    public static final int defaultIntentData = 2130968786;
    public static final int documentMaxAgeSecs = 2130968796;
    public static final int featureType = 2130968832;
    public static final int font = 2130968843;
    public static final int fontProviderAuthority = 2130968845;
    public static final int fontProviderCerts = 2130968846;
    public static final int fontProviderFetchStrategy = 2130968847;
    public static final int fontProviderFetchTimeout = 2130968848;
    public static final int fontProviderPackage = 2130968849;
    public static final int fontProviderQuery = 2130968850;
    public static final int fontStyle = 2130968851;
    public static final int fontWeight = 2130968853;
    public static final int imageAspectRatio = 2130968880;
    public static final int imageAspectRatioAdjust = 2130968881;
    public static final int indexPrefixes = 2130968884;
    public static final int inputEnabled = 2130968886;
    public static final int noIndex = 2130968994;
    public static final int paramName = 2130969004;
    public static final int paramValue = 2130969005;
    public static final int perAccountTemplate = 2130969011;
    public static final int schemaOrgProperty = 2130969028;
    public static final int schemaOrgType = 2130969029;
    public static final int scopeUris = 2130969030;
    public static final int searchEnabled = 2130969037;
    public static final int searchLabel = 2130969040;
    public static final int sectionContent = 2130969045;
    public static final int sectionFormat = 2130969046;
    public static final int sectionId = 2130969047;
    public static final int sectionType = 2130969048;
    public static final int sectionWeight = 2130969049;
    public static final int semanticallySearchable = 2130969053;
    public static final int settingsDescription = 2130969054;
    public static final int sourceClass = 2130969066;
    public static final int subsectionSeparator = 2130969085;
    public static final int toAddressesSection = 2130969169;
    public static final int trimmable = 2130969179;
    public static final int userInputSection = 2130969199;
    public static final int userInputTag = 2130969200;
    public static final int userInputValue = 2130969201;

    private attr() {}
  }
}
