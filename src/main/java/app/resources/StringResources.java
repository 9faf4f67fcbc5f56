/*
 * Holds named int values as public static, non-final fields that callers read as
 * StringResources.name. Most are fixed int literals, listed in ascending order from 2131951721 to
 * 2131953444. The last two are copied from the generated Android R.string class when
 * StringResources is initialized. A literal keeps the number written here even if R is
 * regenerated, while the two copied fields take whatever R holds at initialization. Any field can
 * be overwritten at runtime, and every later read then returns the new value.
 */
package app.resources;

import net.wellavik.launcher.R;

/**
 * No field is a constant variable, so none can serve as a switch case label, and none is inlined
 * into the code that reads it.
 */
public final class StringResources {
    
    /**
     * The fields are ordered by value, not by name. For example, GenericDialog_Query at 2131951733
     * sits between GenericAlertDialog_OK at 2131951725 and GenericAlertDialog_Title at 2131951734.
     */
    public static int GenericAlertDialog_Abort = 2131951721;
    public static int GenericAlertDialog_Cancel = 2131951722;
    public static int GenericAlertDialog_Description = 2131951723;
    public static int GenericAlertDialog_OK = 2131951725;
    public static int GenericDialog_Query = 2131951733;
    public static int GenericAlertDialog_Title = 2131951734;
    /**
     * Generic_Error and Generic_HttpCommunicationError are six apart, 2131951738 and 2131951744,
     * so neither can be reached from the other by a fixed offset.
     */
    public static int Generic_Error = 2131951738;
    public static int Generic_HttpCommunicationError = 2131951744;
    /**
     * ConfirmationDialog_RequestSent and Dialog_Unknown take consecutive values, 2131951850 and
     * 2131951851, even though their names share no prefix.
     */
    public static int ConfirmationDialog_RequestSent = 2131951850;
    public static int Dialog_Unknown = 2131951851;
    public static int abc_action_bar_home_description = 2131951884;
    /**
     * brand_name holds an int like every other field here; this class stores no text.
     */
    public static int brand_name = 2131952052;
    public static int default_web_client_id = 2131952122;
    /**
     * Value order also overrides alphabetical order within the appcontrols_ prefix:
     * appcontrols_business_service at 2131952135 comes before appcontrols_bar_service at
     * 2131952148.
     */
    public static int appcontrols_business_service = 2131952135;
    public static int appcontrols_bar_service = 2131952148;
    public static int appcontrols_restaurant_service = 2131952150;
    public static int appcontrols_actionfield = 2131952175;
    public static int appcontrols_amount = 2131952176;
    public static int appcontrols_back = 2131952177;
    public static int appcontrols_cancel = 2131952178;
    public static int appcontrols_close = 2131952179;
    public static int appcontrols_compass_button_text = 2131952182;
    public static int appcontrols_date = 2131952184;
    public static int appcontrols_emphasized_text = 2131952187;
    public static int appcontrols_fab_accessibility = 2131952188;
    public static int appcontrols_finish = 2131952189;
    public static int appcontrols_from = 2131952190;
    public static int appcontrols_from_until = 2131952191;
    public static int appcontrols_generic_no = 2131952192;
    public static int appcontrols_generic_yes = 2131952193;
    public static int appcontrols_invalid_email = 2131952194;
    public static int appcontrols_invalid_phone_number = 2131952195;
    public static int appcontrols_location = 2131952196;
    public static int appcontrols_maps_search = 2131952197;
    public static int appcontrols_missing_fields = 2131952198;
    public static int appcontrols_new_appointment = 2131952199;
    public static int appcontrols_next = 2131952200;
    public static int appcontrols_number_small = 2131952201;
    public static int appcontrols_ok = 2131952202;
    public static int appcontrols_other = 2131952203;
    public static int appcontrols_place_holder = 2131952204;
    public static int appcontrols_please_wait = 2131952205;
    public static int appcontrols_prev = 2131952206;
    public static int appcontrols_quick_info = 2131952208;
    public static int appcontrols_receipt = 2131952209;
    public static int appcontrols_save = 2131952210;
    public static int appcontrols_submit = 2131952211;
    public static int appcontrols_text = 2131952214;
    /**
     * After appcontrols_update_available at 2131952215, the sequence jumps to 2131952295. A new
     * field numbered inside that range would go here to keep the order.
     */
    public static int appcontrols_update_available = 2131952215;
    public static int appcontrols_menu_mode_changed = 2131952295;
    public static int appcontrols_x_degrees = 2131952297;
    public static int appcontrols_ailments_service = 2131952300;
    public static int appcontrols_car_pick_up_text = 2131952307;
    public static int appcontrols_cashpoint_csa = 2131952309;
    public static int appcontrols_contact_service = 2131952311;
    public static int appcontrols_department_entry_service = 2131952313;
    public static int appcontrols_flight_infos_service = 2131952314;
    /**
     * This field and appcontrols_geo_position_title_with_radius, further down, are independent
     * values, 2131952321 and 2131952451. A caller picks one by field; neither is derived from the
     * other.
     */
    public static int appcontrols_geo_position_title = 2131952321;
    public static int appcontrols_register_stolen = 2131952322;
    public static int appcontrols_international_fingerprints = 2131952325;
    public static int appcontrols_enquiry_service = 2131952327;
    public static int appcontrols_registration_service = 2131952328;
    public static int appcontrols_order_tag = 2131952329;
    public static int appcontrols_navigation_car = 2131952330;
    public static int appcontrols_office_hours_service = 2131952334;
    public static int appcontrols_payment_info = 2131952336;
    public static int appcontrols_health_service = 2131952339;
    public static int appcontrols_parking_service = 2131952340;
    public static int appcontrols_order_service = 2131952341;
    public static int appcontrols_car_pick_up_navigation = 2131952342;
    public static int appcontrols_voice_recognition_title = 2131952344;
    public static int appcontrols_comfort_emotion_content = 2131952353;
    /**
     * The appcontrols_content_ fields form one unbroken block from 2131952354 to 2131952422. There
     * are small gaps in value, but no other names are mixed in.
     */
    public static int appcontrols_content_appointment_information = 2131952354;
    public static int appcontrols_content_appointment_management = 2131952355;
    public static int appcontrols_content_bars = 2131952356;
    public static int appcontrols_content_brands = 2131952357;
    public static int appcontrols_content_browse_facilities = 2131952358;
    public static int appcontrols_content_car_calipers = 2131952359;
    public static int appcontrols_content_car_pickup = 2131952360;
    public static int appcontrols_content_car_registration = 2131952361;
    public static int appcontrols_content_car_state = 2131952362;
    public static int appcontrols_content_car_status = 2131952363;
    public static int appcontrols_content_carpoint = 2131952364;
    public static int appcontrols_content_contact_form = 2131952365;
    public static int appcontrols_content_destinations = 2131952366;
    public static int appcontrols_content_directions = 2131952367;
    public static int appcontrols_content_geopoint = 2131952368;
    public static int appcontrols_content_latest_news = 2131952371;
    public static int appcontrols_content_main_menu = 2131952372;
    public static int appcontrols_content_menu_card = 2131952373;
    public static int appcontrols_content_office_hours = 2131952374;
    public static int appcontrols_content_opening_hours = 2131952375;
    public static int appcontrols_content_order_tags = 2131952376;
    public static int appcontrols_content_overview = 2131952377;
    public static int appcontrols_content_parking = 2131952378;
    public static int appcontrols_content_pharmacies = 2131952379;
    public static int appcontrols_content_photo_gallery = 2131952382;
    public static int appcontrols_content_products = 2131952383;
    public static int appcontrols_content_profile = 2131952384;
    public static int appcontrols_content_reservation = 2131952385;
    public static int appcontrols_content_reservation_delete = 2131952386;
    public static int appcontrols_content_reservation_list = 2131952387;
    public static int appcontrols_content_restaurants = 2131952388;
    public static int appcontrols_content_select_car = 2131952389;
    public static int appcontrols_content_submit = 2131952390;
    public static int appcontrols_content_table_number = 2131952391;
    public static int appcontrols_content_territories = 2131952392;
    public static int appcontrols_content_video = 2131952393;
    public static int appcontrols_content_webview = 2131952394;
    public static int appcontrols_content_city_search = 2131952395;
    public static int appcontrols_content_currency_results = 2131952397;
    public static int appcontrols_content_product_details = 2131952400;
    public static int appcontrols_content_restaurant_details = 2131952404;
    public static int appcontrols_content_opening_hours_details = 2131952405;
    public static int appcontrols_content_dialog_to_order = 2131952407;
    public static int appcontrols_content_order_list = 2131952408;
    public static int appcontrols_content_exchange_currency = 2131952409;
    public static int appcontrols_content_map = 2131952415;
    /**
     * The offer_rating variants interleave with the contact variants by value. offer_rating is
     * 2131952416 and its _car_calipers form is 2131952417. Next come contact_car_calipers at
     * 2131952418, offer_rating_car_pickup at 2131952419 and contact_car_pickup at 2131952420.
     */
    public static int appcontrols_content_offer_rating = 2131952416;
    public static int appcontrols_content_offer_rating_car_calipers = 2131952417;
    public static int appcontrols_content_contact_car_calipers = 2131952418;
    public static int appcontrols_content_offer_rating_car_pickup = 2131952419;
    public static int appcontrols_content_contact_car_pickup = 2131952420;
    public static int appcontrols_content_product_rating = 2131952421;
    public static int appcontrols_content_restaurant_rating = 2131952422;
    public static int appcontrols_slider_big_captions = 2131952426;
    public static int appcontrols_contact_bar_or_food = 2131952427;
    public static int appcontrols_contact_its_fine = 2131952428;
    public static int appcontrols_contact_maneuver_difficulty = 2131952429;
    public static int appcontrols_contact_end_of_speaking_distance = 2131952430;
    public static int appcontrols_navigation_compv2 = 2131952431;
    public static int appcontrols_contact_map = 2131952432;
    public static int appcontrols_contact_flight = 2131952433;
    public static int appcontrols_navigation_deviation = 2131952435;
    public static int appcontrols_car_office = 2131952436;
    public static int appcontrols_contact_vehicle = 2131952441;
    public static int appcontrols_contact_office = 2131952445;
    public static int appcontrols_contact_person = 2131952446;
    public static int appcontrols_contact_repeat_route_guidance = 2131952447;
    /**
     * appcontrols_contact_json_demo, appcontrols_contact_tts_speed and
     * appcontrols_contact_carpoint take consecutive values, 2131952448 to 2131952450. The order
     * then continues with appcontrols_geo_position_title_with_radius at 2131952451, whose name
     * fits a different pattern.
     */
    public static int appcontrols_contact_json_demo = 2131952448;
    public static int appcontrols_contact_tts_speed = 2131952449;
    public static int appcontrols_contact_carpoint = 2131952450;
    public static int appcontrols_geo_position_title_with_radius = 2131952451;
    public static int appcontrols_contact_refresh_status = 2131952453;
    public static int appcontrols_contact_pharmacy = 2131952457;
    public static int appcontrols_contact_products = 2131952458;
    public static int appcontrols_contact_restaurant = 2131952459;
    public static int appcontrols_contact_amount = 2131952461;
    public static int appcontrols_contact_car_service = 2131952462;
    public static int appcontrols_contact_currency = 2131952463;
    public static int appcontrols_slider_horizontal_tap = 2131952464;
    public static int appcontrols_hint_slider_title_with_degrees = 2131952467;
    public static int appcontrols_contact_http_service = 2131952468;
    public static int appcontrols_contact_user_profile = 2131952469;
    public static int appcontrols_contact_speech_rate = 2131952470;
    public static int appcontrols_contact_debug = 2131952471;
    public static int appcontrols_contact_video = 2131952472;
    public static int appcontrols_contact_html = 2131952475;
    public static int appcontrols_contact_ssml = 2131952477;
    public static int appcontrols_contact_title = 2131952482;
    public static int appcontrols_contact_time = 2131952483;
    public static int appcontrols_contact_phone = 2131952484;
    public static int appcontrols_contact_email = 2131952485;
    public static int appcontrols_contact_email_demo = 2131952486;
    public static int appcontrols_contact_dialog_demo = 2131952487;
    public static int appcontrols_contact_proposal = 2131952488;
    public static int appcontrols_contact_time_demo = 2131952489;
    public static int appcontrols_dialog_menu_mode_head = 2131952494;
    public static int appcontrols_navigation_compv2_demo = 2131952495;
    public static int appcontrols_debug = 2131952496;
    public static int appcontrols_development = 2131952497;
    public static int appcontrols_demo = 2131952498;
    public static int appcontrols_contact_map_route = 2131952506;
    public static int appcontrols_contact_web = 2131952512;
    public static int appcontrols_contact_home = 2131952513;
    /**
     * appcontrols_position_left, _center and _right take three consecutive values, 2131952514 to
     * 2131952516.
     */
    public static int appcontrols_position_left = 2131952514;
    public static int appcontrols_position_center = 2131952515;
    public static int appcontrols_position_right = 2131952516;
    public static int appcontrols_exchange_rate = 2131952517;
    /**
     * appcontrols_walking, _cycling and _driving likewise run from 2131952518 to 2131952520.
     */
    public static int appcontrols_walking = 2131952518;
    public static int appcontrols_cycling = 2131952519;
    public static int appcontrols_driving = 2131952520;
    public static int appcontrols_contact_language = 2131952521;
    public static int appcontrols_navigation_compv2_reroute = 2131952522;
    public static int appcontrols_carpoint_call_failed = 2131952523;
    /**
     * appcontrols_tts_rate_slow and appcontrols_tts_rate_fast differ by two, 2131952524 and
     * 2131952526, so a speed choice cannot be stepped through by adding one.
     */
    public static int appcontrols_tts_rate_slow = 2131952524;
    public static int appcontrols_tts_rate_fast = 2131952526;
    public static int appcontrols_navigation_route_declined = 2131952534;
    public static int appcontrols_navigation_mode = 2131952535;
    public static int appcontrols_navigation_eco = 2131952537;
    public static int appcontrols_navigation_fastest = 2131952538;
    public static int appcontrols_encountered_an_error = 2131952598;
    /**
     * Despite their prefix, the three url_ fields are plain ints; no address text is held in this
     * class.
     */
    public static int url_feedback_google = 2131952644;
    public static int url_rating_google = 2131952650;
    public static int url_rating_huawei = 2131952652;
    public static int env_copyright = 2131952913;
    /**
     * From here to the end of the literals, the prefixes change, for example poimapcontrols_,
     * proxies_ and charts_, yet the fields stay in the one ascending order.
     */
    public static int poimapcontrols_map_services = 2131952964;
    public static int moduletranslations_android_speech_api_missing = 2131952966;
    public static int proxies_network_exception_description = 2131953180;
    /**
     * charts_bar_chart_max_dimension_max_scale, at 2131953350, lies well below the other
     * max_dimension fields, which run from 2131953394 to 2131953398, because the list follows
     * value, not name.
     */
    public static int charts_bar_chart_max_dimension_max_scale = 2131953350;
    public static int charts_bar_chart_max_dimension_disclaimer = 2131953394;
    public static int charts_bar_chart_max_dimension_min_scale = 2131953395;
    public static int charts_bar_chart_max_dimension_min_range = 2131953396;
    public static int charts_bar_chart_max_dimension_max_range = 2131953397;
    public static int charts_bar_chart_max_dimension_deductible = 2131953398;
    /**
     * At 2131953444 this is the largest literal in the class, still well below the int limit of
     * 2147483647.
     */
    public static int charts_bar_chart_tableview_header = 2131953444;

    /**
     * Set once during class initialization by copying the int from R.string.share_chooser_title.
     * An int is copied by value, so reassigning this field later leaves the R field untouched, and
     * this field keeps its copy whatever R holds afterwards.
     */
    public static int shareChooserTitle = R.string.share_chooser_title;

    /** Set from R: guest list settings' accessibility text. */
    public static int settingAccessibilityDescription = R.string.setting_accessibility_description;
}
