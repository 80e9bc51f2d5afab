package com.zenbevio.localnotifications;

public final class R
{
  public static final class attr
  {
    public static final int font = 2130772217;
    public static final int fontProviderAuthority = 2130772210;
    public static final int fontProviderCerts = 2130772213;
    public static final int fontProviderFetchStrategy = 2130772214;
    public static final int fontProviderFetchTimeout = 2130772215;
    public static final int fontProviderPackage = 2130772211;
    public static final int fontProviderQuery = 2130772212;
    public static final int fontStyle = 2130772216;
    public static final int fontWeight = 2130772218;
  }
  
  public static final class bool
  {
    public static final int abc_action_bar_embed_tabs = 2131427328;
  }
  
  public static final class color
  {
    public static final int notification_action_color_filter = 2131361793;
    public static final int notification_icon_bg_color = 2131361879;
    public static final int notification_material_background_media_default_color = 2131361880;
    public static final int primary_text_default_material_dark = 2131361889;
    public static final int ripple_material_light = 2131361895;
    public static final int secondary_text_default_material_dark = 2131361896;
    public static final int secondary_text_default_material_light = 2131361897;
  }
  
  public static final class dimen
  {
    public static final int compat_button_inset_horizontal_material = 2131099763;
    public static final int compat_button_inset_vertical_material = 2131099764;
    public static final int compat_button_padding_horizontal_material = 2131099765;
    public static final int compat_button_padding_vertical_material = 2131099766;
    public static final int compat_control_corner_material = 2131099767;
    public static final int notification_action_icon_size = 2131099787;
    public static final int notification_action_text_size = 2131099788;
    public static final int notification_big_circle_margin = 2131099789;
    public static final int notification_content_margin_start = 2131099678;
    public static final int notification_large_icon_height = 2131099790;
    public static final int notification_large_icon_width = 2131099791;
    public static final int notification_main_column_padding_top = 2131099679;
    public static final int notification_media_narrow_margin = 2131099680;
    public static final int notification_right_icon_size = 2131099792;
    public static final int notification_right_side_padding_top = 2131099676;
    public static final int notification_small_icon_background_padding = 2131099793;
    public static final int notification_small_icon_size_as_large = 2131099794;
    public static final int notification_subtext_size = 2131099795;
    public static final int notification_top_pad = 2131099796;
    public static final int notification_top_pad_large_text = 2131099797;
  }
  
  public static final class drawable
  {
    public static final int notification_action_background = 2130837699;
    public static final int notification_bg = 2130837700;
    public static final int notification_bg_low = 2130837701;
    public static final int notification_bg_low_normal = 2130837702;
    public static final int notification_bg_low_pressed = 2130837703;
    public static final int notification_bg_normal = 2130837704;
    public static final int notification_bg_normal_pressed = 2130837705;
    public static final int notification_icon_background = 2130837707;
    public static final int notification_template_icon_bg = 2130837832;
    public static final int notification_template_icon_low_bg = 2130837833;
    public static final int notification_tile_bg = 2130837708;
    public static final int notify_panel_notification_icon_bg = 2130837709;
  }
  
  public static final class id
  {
    public static final int action0 = 2131493061;
    public static final int action_container = 2131493058;
    public static final int action_divider = 2131493065;
    public static final int action_image = 2131493059;
    public static final int action_text = 2131493060;
    public static final int actions = 2131493074;
    public static final int async = 2131492936;
    public static final int blocking = 2131492937;
    public static final int cancel_action = 2131493062;
    public static final int chronometer = 2131493070;
    public static final int end_padder = 2131493076;
    public static final int forever = 2131492938;
    public static final int icon = 2131492989;
    public static final int icon_group = 2131493075;
    public static final int info = 2131493071;
    public static final int italic = 2131492939;
    public static final int line1 = 2131492877;
    public static final int line3 = 2131492878;
    public static final int media_actions = 2131493064;
    public static final int normal = 2131492920;
    public static final int notification_background = 2131493072;
    public static final int notification_main_column = 2131493067;
    public static final int notification_main_column_container = 2131493066;
    public static final int right_icon = 2131493073;
    public static final int right_side = 2131493068;
    public static final int status_bar_latest_event_content = 2131493063;
    public static final int text = 2131492897;
    public static final int text2 = 2131492898;
    public static final int time = 2131493069;
    public static final int title = 2131492899;
  }
  
  public static final class integer
  {
    public static final int cancel_button_image_alpha = 2131165187;
    public static final int status_bar_notification_info_maxnum = 2131165190;
  }
  
  public static final class layout
  {
    public static final int notification_action = 2130903080;
    public static final int notification_action_tombstone = 2130903081;
    public static final int notification_media_action = 2130903082;
    public static final int notification_media_cancel_action = 2130903083;
    public static final int notification_template_big_media = 2130903084;
    public static final int notification_template_big_media_custom = 2130903085;
    public static final int notification_template_big_media_narrow = 2130903086;
    public static final int notification_template_big_media_narrow_custom = 2130903087;
    public static final int notification_template_custom_big = 2130903088;
    public static final int notification_template_icon_group = 2130903089;
    public static final int notification_template_lines_media = 2130903090;
    public static final int notification_template_media = 2130903091;
    public static final int notification_template_media_custom = 2130903092;
    public static final int notification_template_part_chronometer = 2130903093;
    public static final int notification_template_part_time = 2130903094;
  }
  
  public static final class string
  {
    public static final int status_bar_notification_info_overflow = 2131230781;
  }
  
  public static final class style
  {
    public static final int TextAppearance_Compat_Notification = 2131296376;
    public static final int TextAppearance_Compat_Notification_Info = 2131296377;
    public static final int TextAppearance_Compat_Notification_Info_Media = 2131296378;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131296529;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 2131296530;
    public static final int TextAppearance_Compat_Notification_Media = 2131296379;
    public static final int TextAppearance_Compat_Notification_Time = 2131296380;
    public static final int TextAppearance_Compat_Notification_Time_Media = 2131296381;
    public static final int TextAppearance_Compat_Notification_Title = 2131296382;
    public static final int TextAppearance_Compat_Notification_Title_Media = 2131296383;
    public static final int Widget_Compat_NotificationActionContainer = 2131296384;
    public static final int Widget_Compat_NotificationActionText = 2131296385;
  }
  
  public static final class styleable
  {
    public static final int[] FontFamily = { 2130772210, 2130772211, 2130772212, 2130772213, 2130772214, 2130772215 };
    public static final int FontFamilyFont_font = 1;
    public static final int FontFamilyFont_fontStyle = 0;
    public static final int FontFamilyFont_fontWeight = 2;
    public static final int[] FontFamilyFont = { 2130772216, 2130772217, 2130772218 };
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 3;
    public static final int FontFamily_fontProviderFetchStrategy = 4;
    public static final int FontFamily_fontProviderFetchTimeout = 5;
    public static final int FontFamily_fontProviderPackage = 1;
    public static final int FontFamily_fontProviderQuery = 2;
  }
}
