/*
 * Gathers fixed integer identifiers under one final class, split by kind into nested classes such
 * as StringRes, LayoutRes, IdRes, DrawableRes and AttrRes, so that other code can name an entry by
 * a field instead of a raw number. Nothing here runs: there are no methods, and apart from the two
 * int arrays in Styleable every field is a static final int holding a literal. Each nested group
 * keeps its own numeric block. The hex groups share a leading 0x7f and differ in the next byte.
 * StringRes and IdRes are written in decimal but fall in the 0x7f0a and 0x7f0b blocks.
 */
package unnamed;

/**
 * Every int field below has a literal initializer, so Java treats it as a constant variable and
 * copies its value into each class that reads it. After a number changes, every class that uses it
 * has to be recompiled, or it keeps the old value. The two arrays in Styleable are not constants
 * in that sense; they are built when Styleable is first initialized.
 */
public final class AppResources {
	
  /**
   * String identifiers, written in decimal. The smallest, DowmToRefresh at 2131361792, equals
   * 0x7f0a0000, and the largest, welcome_to_app at 2131361950, is 0x7f0a009e. That span of 159
   * values matches the 159 fields in this class. Numbers follow the character order of the names,
   * not the order of the lines, and capitals come before lower case. That is why DowmToRefresh and
   * LastUpdate hold the two lowest values.
   */
  public static final class StringRes {

        /**
         * create_info_activity_title is 2131361826 and create_info_activity_title_right is
         * 2131361827. A name that extends another by a suffix sorts straight after it when no
         * other name falls between them, so the two are numeric neighbours.
         */
        public static final int create_info_activity_title = 2131361826;
        public static final int create_info_activity_title_right = 2131361827;
        /**
         * The two *_addfans_title entries are not adjacent in number. area_addfans_title is
         * 2131361808 and industry_addfans_title is 2131361838, each placed by its own first letter
         * among all the strings.
         */
        public static final int area_addfans_title = 2131361808;
        public static final int industry_addfans_title = 2131361838;
        /**
         * The ten main_item_*_text values fill 2131361878 to 2131361887 in name order: addfans
         * 878, education 879, healthy 880, leisure 881, other 882, pays 883, rental 884,
         * securities 885, startup 886, tools 887. The line order here therefore says nothing about
         * their numeric order, and leisure, listed first, is fourth.
         */
        public static final int main_item_leisure_text = 2131361881;
        public static final int main_item_healthy_text = 2131361880;
        public static final int main_item_other_text = 2131361882;
        public static final int main_item_tools_text = 2131361887;
        public static final int main_item_addfans_text = 2131361878;
        public static final int main_item_startup_text = 2131361886;
        public static final int main_item_securities_text = 2131361885;
        public static final int main_item_pays_text = 2131361883;
        public static final int main_item_rental_text = 2131361884;
        public static final int main_item_education_text = 2131361879;  
        /**
         * The ten add_fans_list_item_*_title values run from 2131361794 (area) to 2131361803
         * (selling) by name, with backup, bownden, fans, group, industry, open, precise and
         * reduction between them. fans_title, listed first, sits fourth at 2131361797.
         */
        public static final int add_fans_list_item_fans_title = 2131361797;
        public static final int add_fans_list_item_bownden_title = 2131361796;
        public static final int add_fans_list_item_industry_title = 2131361799;
        public static final int add_fans_list_item_area_title = 2131361794;
        public static final int add_fans_list_item_backup_title = 2131361795;
        public static final int add_fans_list_item_group_title = 2131361798;
        public static final int add_fans_list_item_reduction_title = 2131361802;
        public static final int add_fans_list_item_open_title = 2131361800;
        public static final int add_fans_list_item_selling_title = 2131361803;
        public static final int add_fans_list_item_precise_title = 2131361801;
        public static final int user_select_want_be_title = 2131361946;
        public static final int again_get_verificode = 2131361804;
        public static final int contact_agent_pay_active = 2131361824;
        /**
         * Because numbering follows character order, item10 (2131361937) falls between item1
         * (2131361936) and item2 (2131361938). Code that found item n as item1 plus n minus 1
         * would reach item10's text for n equal to 2, and every later number would be off by one,
         * up to item9, which is 2131361945.
         */
        public static final int user_info_activity_item1 = 2131361936;
        public static final int user_info_activity_item2 = 2131361938;
        public static final int user_info_activity_item3 = 2131361939;
        public static final int user_info_activity_item4 = 2131361940;
        public static final int user_info_activity_item5 = 2131361941;
        public static final int user_info_activity_item6 = 2131361942;
        public static final int user_info_activity_item7 = 2131361943;
        public static final int user_info_activity_item8 = 2131361944;
        public static final int user_info_activity_item9 = 2131361945;
        public static final int user_info_activity_item10 = 2131361937;
        /**
         * With only four titles, settings_list_item_title_1 to _4 do run one apart, 2131361929 to
         * 2131361932. That holds only because no name in the set has two digits.
         */
        public static final int settings_list_item_title_1 = 2131361929;
        public static final int settings_list_item_title_2 = 2131361930;
        public static final int settings_list_item_title_3 = 2131361931;
        public static final int settings_list_item_title_4 = 2131361932;

        public static final int phone_canot_null = 2131361907;
        public static final int phone_format_error = 2131361908;
        /**
         * Within this block the listing order differs from the numbers. select_area_title is
         * 2131361924, select_city 2131361925, select_industry_title 2131361926 and select_province
         * 2131361927, so industry falls between city and province.
         */
        public static final int select_area_title = 2131361924;
        public static final int select_city = 2131361925;
        public static final int select_province = 2131361927;
        public static final int select_industry_title = 2131361926;

        /**
         * app_name (2131361807), loading (2131361874) and name (2131361898) are grouped together
         * here but lie far apart in number, each placed by its own spelling.
         */
        public static final int app_name = 2131361807;
        public static final int name = 2131361898;
        public static final int loading = 2131361874;

        public static final int main_group_tab_main_item_title = 2131361876;
        public static final int main_group_tab_my_item_title = 2131361877;
        /**
         * business_about (2131361809) is one below business_about_title (2131361810), although the
         * title is listed first. business_protocol (2131361811) and business_protocol_title
         * (2131361812) follow the same pattern, because a bare stem sorts before the same stem
         * with a suffix.
         */
        public static final int business_about_title = 2131361810;
        public static final int business_about = 2131361809;
        public static final int business_protocol = 2131361811;
        public static final int business_protocol_title = 2131361812;
        public static final int register_activity_layout_join_text = 2131361919;
        public static final int search_num_tips = 2131361923;
        public static final int welcome_title = 2131361949;
        /**
         * refresh_fail, refresh_succeed and refreshing hold 2131361915, 2131361916 and 2131361917.
         * The underscore sorts before lower-case letters, so both refresh_ names come before
         * refreshing, the reverse of how they are listed.
         */
        public static final int refreshing = 2131361917;
        public static final int refresh_succeed = 2131361916;
        public static final int refresh_fail = 2131361915;
        /**
         * load_succeed is 2131361873 and load_fail is 2131361872, one below it, since f sorts
         * before s. These two sit just under loading at 2131361874.
         */
        public static final int load_succeed = 2131361873;
        public static final int load_fail = 2131361872;
        /**
         * pullup_to_load, at 2131361914, comes after all four pull_to_refresh strings (2131361910
         * to 2131361913) because the u after pull sorts above the underscore.
         */
        public static final int pullup_to_load = 2131361914;
        public static final int release_to_load = 2131361921;
        public static final int DowmToRefresh = 2131361792;
        public static final int LastUpdate = 2131361793;
        public static final int release_to_refresh = 2131361922;
        public static final int welcome_to_app = 2131361950;
        public static final int create_weixin_group = 2131361828;
        public static final int download_image = 2131361829;
        public static final int pull_to_refresh = 2131361910;
        /**
         * The three from_bottom labels are numbered pull 2131361911, refreshing 2131361912 and
         * release 2131361913, while the lines list release before refreshing.
         */
        public static final int pull_to_refresh_from_bottom_pull_label = 2131361911;
        public static final int pull_to_refresh_from_bottom_release_label = 2131361913;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131361912;
        public static final int grade_activity_title = 2131361837;
        public static final int find_password_title = 2131361834;
        public static final int certifiate_title = 2131361816;
        public static final int upload_certificate = 2131361935;
        public static final int register = 2131361918;
        public static final int commit = 2131361823;
        public static final int certifiate_content_text = 2131361814;
        public static final int certifiate_query_text = 2131361815;
        /**
         * Of the 33 live_tools_item fields, item1 is 2131361839 and item10 through item19 take
         * 2131361840 to 2131361849. item2 is 2131361850, item20 to item29 take 2131361851 to
         * 2131361860, and item3 is 2131361861, with item30 to item33 right after it. Only item4 to
         * item9, 2131361866 to 2131361871, run one apart in their natural order. Any loop that
         * adds to item1 will therefore mix up the entries.
         */
        public static final int live_tools_item1 = 2131361839;
        public static final int live_tools_item2 = 2131361850;
        public static final int live_tools_item3 = 2131361861;
        public static final int live_tools_item4 = 2131361866;
        public static final int live_tools_item5 = 2131361867;
        public static final int live_tools_item6 = 2131361868;
        public static final int live_tools_item7 = 2131361869;
        public static final int live_tools_item8 = 2131361870;
        public static final int live_tools_item9 = 2131361871;
        public static final int live_tools_item10 = 2131361840;
        public static final int live_tools_item11 = 2131361841;
        public static final int live_tools_item12 = 2131361842;
        public static final int live_tools_item13 = 2131361843;
        public static final int live_tools_item14 = 2131361844;
        public static final int live_tools_item15 = 2131361845;
        public static final int live_tools_item16 = 2131361846;
        public static final int live_tools_item17 = 2131361847;
        public static final int live_tools_item18 = 2131361848;
        public static final int live_tools_item19 = 2131361849;
        public static final int live_tools_item20 = 2131361851;
        public static final int live_tools_item21 = 2131361852;
        public static final int live_tools_item22 = 2131361853;
        public static final int live_tools_item23 = 2131361854;
        public static final int live_tools_item24 = 2131361855;
        public static final int live_tools_item25 = 2131361856;
        public static final int live_tools_item26 = 2131361857;
        public static final int live_tools_item27 = 2131361858;
        public static final int live_tools_item28 = 2131361859;
        public static final int live_tools_item29 = 2131361860;
        public static final int live_tools_item30 = 2131361862;
        public static final int live_tools_item31 = 2131361863;
        public static final int live_tools_item32 = 2131361864;
        /**
         * live_tools_item33, at 2131361865, has the highest number in the name but not the highest
         * value. The highest value in the set belongs to live_tools_item9, at 2131361871.
         */
        public static final int live_tools_item33 = 2131361865;
        /**
         * The four clear_contact_ values run message 2131361818, next 2131361819, return
         * 2131361820 and title 2131361821, so title, listed first, is the last of them.
         */
        public static final int clear_contact_title = 2131361821;
        public static final int clear_contact_message = 2131361818;
        public static final int clear_contact_next = 2131361819;
        public static final int clear_contact_return = 2131361820;
        public static final int tips = 2131361934;
        public static final int login = 2131361875;
        /**
         * register (2131361918), register_activity_layout_join_text (2131361919) and
         * register_message_verificode_content (2131361920) are consecutive, although they are
         * listed in three separate places in this class.
         */
        public static final int register_message_verificode_content = 2131361920;
        public static final int findpsw_message_verificode_content = 2131361835;
        public static final int send_verificode_message = 2131361928;
        public static final int agent_pay_tips_title = 2131361805;
        public static final int agent_pay_title = 2131361806;
        public static final int canot_login = 2131361813;
        public static final int check_user_protocol_title = 2131361817;
        public static final int clip_text = 2131361822;
        public static final int crash_logo_title = 2131361825;
        /**
         * The four errcode_ values are consecutive from 2131361830 to 2131361833 in the order
         * cancel, deny, success, unknown. Code that matches one of these against an int should
         * compare with the fields rather than with an offset from errcode_cancel, because the
         * order comes only from spelling.
         */
        public static final int errcode_cancel = 2131361830;
        public static final int errcode_deny = 2131361831;
        public static final int errcode_success = 2131361832;
        public static final int errcode_unknown = 2131361833;
        public static final int fix_addfans_info = 2131361836;
        /**
         * The same digit rule holds here. title_10 is 2131361889, directly after title_1 at
         * 2131361888, and title_2 begins the rest at 2131361890, ending with title_9 at
         * 2131361897.
         */
        public static final int my_fragment_list_item_title_1 = 2131361888;
        public static final int my_fragment_list_item_title_2 = 2131361890;
        public static final int my_fragment_list_item_title_3 = 2131361891;
        public static final int my_fragment_list_item_title_4 = 2131361892;
        public static final int my_fragment_list_item_title_5 = 2131361893;
        public static final int my_fragment_list_item_title_6 = 2131361894;
        public static final int my_fragment_list_item_title_7 = 2131361895;
        public static final int my_fragment_list_item_title_8 = 2131361896;
        public static final int my_fragment_list_item_title_9 = 2131361897;
        public static final int my_fragment_list_item_title_10 = 2131361889;
        public static final int pay_active = 2131361899;
        public static final int pay_active_title = 2131361900;
        public static final int pay_agent_money_text = 2131361901;
        public static final int pay_fragment_action_title = 2131361902;
        public static final int pay_nomal_money_text = 2131361903;
        public static final int pay_result_callback_msg = 2131361904;
        /**
         * pay_update_tips_title (2131361905) is one below pay_update_title (2131361906) because
         * tips sorts before title. The same ordering places agent_pay_tips_title at 2131361805,
         * ahead of agent_pay_title at 2131361806.
         */
        public static final int pay_update_tips_title = 2131361905;
        public static final int pay_update_title = 2131361906;
        public static final int precise_title = 2131361909;
        public static final int share_fragment_message_text = 2131361933;
        public static final int wating_pay = 2131361947;
        public static final int wechat_signature_key = 2131361948;
  }

  /**
   * Pairs each int array of AttrRes values with offset constants. PullToRefresh_X equal to k means
   * PullToRefresh[k] is AttrRes.X; for example, PullToRefresh_ptrMode is 4 and picks
   * AttrRes.ptrMode, 0x7f010004. In roundedimageview the offsets follow the array, not the javadoc
   * table. border_thickness comes first, so roundedimageview_border_thickness is 0, inside_color
   * is 1 and outside_color is 2. Both arrays list their values in rising order. Inserting or
   * moving an entry means renumbering every offset after it.
   */
  public static final class Styleable {
    
		/**
		 * The 19 entries are AttrRes 0x7f010000 to 0x7f010012 in rising order, so each offset from
		 * 0 to 18 also equals that attribute's value minus 0x7f010000. That match does not carry
		 * over to roundedimageview, where offset 0 holds 0x7f010013. final fixes only the array
		 * reference, so the offsets stay correct only while no code writes into its elements.
		 */
		@SuppressWarnings("unused")
		public static final int[] PullToRefresh = {
			AttrRes.ptrRefreshableViewBackground, 
			AttrRes.ptrHeaderBackground, 
			AttrRes.ptrHeaderTextColor, 
			AttrRes.ptrHeaderSubTextColor, 
			AttrRes.ptrMode, 
			AttrRes.ptrShowIndicator, 
			AttrRes.ptrDrawable, 
			AttrRes.ptrDrawableStart, 
			AttrRes.ptrDrawableEnd, 
			AttrRes.ptrOverScroll, 
			AttrRes.ptrHeaderTextAppearance, 
			AttrRes.ptrSubHeaderTextAppearance, 
			AttrRes.ptrAnimationStyle, 
			AttrRes.ptrScrollingWhileRefreshingEnabled, 
			AttrRes.ptrListViewExtrasEnabled, 
			AttrRes.ptrRotateDrawableWhilePulling, 
			AttrRes.ptrAdapterViewBackground, 
			AttrRes.ptrDrawableTop, 
			AttrRes.ptrDrawableBottom 
		};

		/**
		 * <p>This symbol is the offset where the {@link AttrRes#ptrRefreshableViewBackground} attribute's
		 * value can be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		/**
		 * <p>This symbol is the offset where the {@link AttrRes#ptrHeaderBackground} attribute's
		 * value can be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		/**
		 * <p>This symbol is the offset where the {@link AttrRes#ptrHeaderTextColor} attribute's
		 * value can be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		/**
		 * <p>This symbol is the offset where the {@link AttrRes#ptrHeaderSubTextColor} attribute's
		 * value can be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		/**
		 * <p>This symbol is the offset where the {@link AttrRes#ptrMode} attribute's
		 * value can be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrMode = 4;
		/**
		 * <p>This symbol is the offset where the {@link AttrRes#ptrShowIndicator} attribute's
		 * value can be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrShowIndicator = 5;
		/**
		 * <p>This symbol is the offset where the {@link AttrRes#ptrDrawable} attribute's
		 * value can be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrDrawable = 6;
		/**
		 * <p>This symbol is the offset where the {@link AttrRes#ptrDrawableStart} attribute's
		 * value can be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrDrawableStart = 7;
		/**
		 * <p>This symbol is the offset where the {@link AttrRes#ptrDrawableEnd} attribute's
		 * value can be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		/**
		 * <p>This symbol is the offset where the {@link AttrRes#ptrOverScroll} attribute's
		 * value can be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrOverScroll = 9;
		/**
		 * <p>This symbol is the offset where the {@link AttrRes#ptrHeaderTextAppearance} attribute's
		 * value can be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		/**
		 * <p>This symbol is the offset where the {@link AttrRes#ptrSubHeaderTextAppearance} attribute's
		 * value can be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		/**
		 * <p>This symbol is the offset where the {@link AttrRes#ptrAnimationStyle} attribute's
		 * value can be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		/**
		 * <p>This symbol is the offset where the {@link AttrRes#ptrScrollingWhileRefreshingEnabled} attribute's
		 * value can be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		/**
		 * <p>This symbol is the offset where the {@link AttrRes#ptrListViewExtrasEnabled} attribute's
		 * value can be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		/**
		 * <p>This symbol is the offset where the {@link AttrRes#ptrRotateDrawableWhilePulling} attribute's
		 * value can be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		/**
		 * <p>This symbol is the offset where the {@link AttrRes#ptrAdapterViewBackground} attribute's
		 * value can be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		/**
		 * <p>This symbol is the offset where the {@link AttrRes#ptrDrawableTop} attribute's
		 * value can be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrDrawableTop = 17;
		/**
		 * <p>This symbol is the offset where the {@link AttrRes#ptrDrawableBottom} attribute's
		 * value can be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrDrawableBottom = 18;
  
  
		/**
		 * Attributes that can be used with a roundedimageview.
		 * <p>Includes the following attributes:</p>
		 *
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #roundedimageview_border_inside_color unnamed:border_inside_color}</code></td><td></td></tr>
		 * <tr><td><code>{@link #roundedimageview_border_outside_color unnamed:border_outside_color}</code></td><td></td></tr>
		 * <tr><td><code>{@link #roundedimageview_border_thickness unnamed:border_thickness}</code></td><td></td></tr>
		 * </table>
		 * @see #roundedimageview_border_inside_color
		 * @see #roundedimageview_border_outside_color
		 * @see #roundedimageview_border_thickness
		 */
		@SuppressWarnings("unused")
		public static final int[] roundedimageview = {
			AttrRes.border_thickness, 
			AttrRes.border_inside_color, 
			AttrRes.border_outside_color 
		};
		/**
		 * <p>This symbol is the offset where the {@link AttrRes#border_inside_color} attribute's
		 * value can be found in the {@link #roundedimageview} array.
		 *
		 */
		public static final int roundedimageview_border_inside_color = 1;
		/**
		 * <p>This symbol is the offset where the {@link AttrRes#border_outside_color} attribute's
		 * value can be found in the {@link #roundedimageview} array.
		 *
		 */
		public static final int roundedimageview_border_outside_color = 2;
		/**
		 * <p>This symbol is the offset where the {@link AttrRes#border_thickness} attribute's
		 * value can be found in the {@link #roundedimageview} array.
		 *
		 */
		public static final int roundedimageview_border_thickness = 0;
  }
  
  /**
   * Thirteen style identifiers, 0x7f070000 to 0x7f07000c, one apart in name order with capital-led
   * names first. AppBaseTheme, AppTheme and AppTheme_TranslucentActionBar take 0 to 2, and
   * MainActivity_LightStyle takes 3, before customActionBarStyle at 4.
   */
  public static final class Style {
        public static final int AppBaseTheme = 0x7f070000;
        public static final int AppTheme = 0x7f070001;
        public static final int AppTheme_TranslucentActionBar = 0x7f070002;
        @SuppressWarnings("unused")
		public static final int MainActivity_LightStyle = 0x7f070003;
        public static final int customActionBarStyle = 0x7f070004;
        public static final int customActionBarSubTitle = 0x7f070005;
        public static final int customActionBarTitle = 0x7f070006;
        /**
         * IdRes also has a field named dialog, with the different value 2131427452. Only the
         * enclosing class tells them apart, so a reference should be written as Style.dialog or
         * IdRes.dialog.
         */
        public static final int dialog = 0x7f070007;
        @SuppressWarnings("unused")
		public static final int goods_type_style = 0x7f070008;
        /**
         * mProgress_circle keeps its mixed-case name as declared. Its value, 0x7f070009, falls
         * between goods_type_style and main_menu_animstyle because the capital P after m sorts
         * below the a in main.
         */
        @SuppressWarnings("unused")
		public static final int mProgress_circle = 0x7f070009;
        public static final int main_menu_animstyle = 0x7f07000a;
        public static final int scheduleDialogTheme = 0x7f07000b;
        public static final int transparentFrameWindowStyle = 0x7f07000c;
  }
  
  /**
   * Holds a single entry in the 0x7f05 block. No other field in this class uses that block.
   */
  public static final class RawRes {
	  public static final int mzk_db = 0x7f050000; 
  }
  
  /**
   * Layout identifiers from 0x7f030000 to 0x7f030065: 102 fields, one apart in name order. The
   * underscore sorts below letters, so addfans_bottom_layout (0x7f03000a) comes after every add_
   * entry, the last of which is add_group_activity_layout at 0x7f030009.
   */
  public static final class LayoutRes {
	  public static final int about_activity_layout = 0x7f030000;
	  public static final int activity_main = 0x7f030001;
	  public static final int activity_map_view = 0x7f030002;
	  public static final int add_fans_activity_item_view = 0x7f030003;
	  public static final int add_fans_activity_layout = 0x7f030004;
	  public static final int add_fans_activity_station_item_view = 0x7f030005;
	  public static final int add_fans_list_activity_layout = 0x7f030006;
	  public static final int add_fans_list_fragment_layout = 0x7f030007;
	  public static final int add_group_activity_item_view = 0x7f030008;
	  public static final int add_group_activity_layout = 0x7f030009;
	  public static final int addfans_bottom_layout = 0x7f03000a;
	  public static final int addfans_info_fragment_view = 0x7f03000b;
	  public static final int agent_pay_activity_layout = 0x7f03000c;
	  public static final int area_user_activity_layout = 0x7f03000d;
	  public static final int basebean_item_view = 0x7f03000e;
	  public static final int bownden_fragment_view = 0x7f03000f;
	  public static final int certificate_activity_layout = 0x7f030010;
	  public static final int classify_item_view = 0x7f030011;
	  public static final int comment_item_view = 0x7f030012;
	  public static final int communion_fragment_view = 0x7f030013;
	  public static final int communion_item_view = 0x7f030014;
	  public static final int create_group_activity_layout = 0x7f030015;
	  public static final int create_info_activity_layout = 0x7f030016;
	  public static final int create_info_fragment_view = 0x7f030017;
	  public static final int define_report_dialog = 0x7f030018;
	  public static final int dialog_wait = 0x7f030019;
	  /**
	   * The fab__ names carry a double underscore as declared. IdRes has fields with the same
	   * spelling, such as fab__header_container at 2131427458, so the nested class decides which
	   * one is meant.
	   */
	  public static final int fab__header_container = 0x7f03001a;
	  public static final int fab__listview_container = 0x7f03001b;
	  public static final int fab__scrollview_container = 0x7f03001c;
	  public static final int fab__webview_container = 0x7f03001d;
	  public static final int fans_data_view = 0x7f03001e;
	  public static final int file_fragment_item = 0x7f03001f;
	  public static final int file_fragment_layout = 0x7f030020;
	  public static final int findpassword_activity_layout = 0x7f030021;
	  public static final int grade_activity_item_view = 0x7f030022;
	  public static final int grade_activity_layout = 0x7f030023;
	  public static final int group_info_activity_layout = 0x7f030024;
	  public static final int group_list_item_top_view = 0x7f030025;
	  public static final int image_activity_layout = 0x7f030026;
	  public static final int image_info_layout = 0x7f030027;
	  public static final int image_info_view = 0x7f030028;
	  public static final int industry_activity_layout = 0x7f030029;
	  public static final int industry_select_activity_layout = 0x7f03002a;
	  public static final int international_activity_layout = 0x7f03002b;
	  public static final int item_group_activity_layout = 0x7f03002c;
	  public static final int item_group_left_item_view = 0x7f03002d;
	  public static final int item_group_type_view = 0x7f03002e;
	  public static final int listview_item = 0x7f03002f;
	  public static final int live_tools_activity_layout = 0x7f030030;
	  public static final int live_tools_item_view = 0x7f030031;
	  public static final int login_activity_layout = 0x7f030032;
	  public static final int lottery_activity_item_view = 0x7f030033;
	  public static final int lottery_activity_layout = 0x7f030034;
	  public static final int main_activity_details_tabs = 0x7f030035;
	  public static final int main_fragment_item_grideview = 0x7f030036;
	  public static final int main_fragment_layout = 0x7f030037;
	  public static final int main_item_view = 0x7f030038;
	  public static final int main_list_item_custom_view = 0x7f030039;
	  public static final int main_list_item_view = 0x7f03003a;
	  public static final int main_viewpager_page1 = 0x7f03003b;
	  public static final int main_work_list_item_view = 0x7f03003c;
	  public static final int modify_info_activity_layout = 0x7f03003d;
	  public static final int modify_user_gender_view = 0x7f03003e;
	  public static final int modify_userinfo_dialog_view = 0x7f03003f;
	  public static final int my_fragment_empty_item_view = 0x7f030040;
	  public static final int my_fragment_layout = 0x7f030041;
	  public static final int my_message_activity_layout = 0x7f030042;
	  public static final int part_title = 0x7f030043;
	  public static final int pay_active_activity_layout = 0x7f030044;
	  public static final int pay_activity_layout = 0x7f030045;
	  public static final int pay_fragment_layout = 0x7f030046;
	  public static final int point_item_view = 0x7f030047;
	  public static final int precise_activity_layout = 0x7f030048;
	  public static final int province_item_view = 0x7f030049;
	  public static final int pull_to_refresh_header_horizontal = 0x7f03004a;
	  public static final int pull_to_refresh_header_vertical = 0x7f03004b;
	  public static final int qrcode_activity_layout = 0x7f03004c;
	  public static final int question_back_activity_layout = 0x7f03004d;
	  public static final int radiobutton_goods_type = 0x7f03004e;
	  public static final int register_activity_layout = 0x7f03004f;
	  public static final int search_activity_layout = 0x7f030050;
	  public static final int search_keyword_item_view = 0x7f030051;
	  public static final int search_other_user_item_view = 0x7f030052;
	  public static final int search_top_layout = 0x7f030053;
	  public static final int section_title_view = 0x7f030054;
	  public static final int select_classify_dialog_view = 0x7f030055;
	  public static final int select_province_activity_layout = 0x7f030056;
	  public static final int settings_activity_layout = 0x7f030057;
	  public static final int share_fragment_dialog_layout = 0x7f030058;
	  public static final int shop_info_activity_layout = 0x7f030059;
	  public static final int shop_item_header_layout = 0x7f03005a;
	  public static final int startup_activity_layout = 0x7f03005b;
	  public static final int tab_item_view = 0x7f03005c;
	  public static final int toast_custom_view = 0x7f03005d;
	  public static final int tools_section_item_view = 0x7f03005e;
	  public static final int user_info_activity_layout = 0x7f03005f;
	  public static final int web_activity_layout = 0x7f030060;
	  public static final int weixin_group_info_activity_layout = 0x7f030061;
	  public static final int welcome_activity_layout = 0x7f030062;
	  public static final int wxpay_entry_activity_layout = 0x7f030063;
	  /**
	   * xlistview_footer and xlistview_header are the last two layout entries. 0x7f030065 is the
	   * highest layout value, so no layout here uses 0x7f030066 or anything above it.
	   */
	  public static final int xlistview_footer = 0x7f030064;
	  public static final int xlistview_header = 0x7f030065;
  }
  
  /**
   * View identifiers written in decimal, from 2131427328 (0x7f0b0000, held by both) up to
   * 2131427704 (xlistview_header_progressbar). Unlike StringRes, these numbers do not follow name
   * order: about_title is 2131427338 and about is 2131427339. The lowest nine values belong to
   * both, disabled, manualOnly, the four pull names, flip and rotate. The listing is close to
   * alphabetical but not strictly so, so look fields up by name rather than by position.
   */
  public static final class IdRes {
	  public static final int about = 2131427339;
	  public static final int about_title = 2131427338;
	  public static final int add = 2131427349;
	  public static final int add_fans_activity_gridview = 2131427365;
	  public static final int add_fans_activity_keyword = 2131427360;
	  public static final int add_fans_activity_result_listview = 2131427362;
	  public static final int add_fans_activity_search = 2131427359;
	  public static final int add_fans_activity_search_layout = 2131427358;
	  public static final int add_fans_bottom_add_user = 2131427381;
	  public static final int add_fans_bottom_layout = 2131427375;
	  public static final int add_fans_bottom_search_next = 2131427380;
	  public static final int add_fans_bottom_search_num = 2131427377;
	  public static final int add_fans_bottom_search_previous = 2131427379;
	  public static final int add_fans_bottom_tip = 2131427378;
	  public static final int add_fans_bottom_total_user = 2131427376;
	  public static final int add_fans_info_fragment_imageView = 2131427382;
	  public static final int add_fans_item_icon = 2131427351;
	  public static final int add_fans_item_name = 2131427352;
	  public static final int add_group_activity_listview = 2131427373;
	  public static final int add_group_item_content = 2131427369;
	  public static final int add_group_item_img = 2131427366;
	  public static final int add_group_item_time = 2131427370;
	  public static final int add_group_item_title = 2131427367;
	  public static final int add_group_item_wechat_name = 2131427368;
	  public static final int addfans_info_fragment_content = 2131427390;
	  public static final int addfans_info_fragment_laud = 2131427389;
	  public static final int addfans_info_fragment_mobile = 2131427385;
	  public static final int addfans_info_fragment_mobile_img = 2131427386;
	  public static final int addfans_info_fragment_title = 2131427383;
	  public static final int addfans_info_fragment_url = 2131427388;
	  public static final int addfans_info_fragment_url_layout = 2131427387;
	  public static final int addfans_info_fragment_weixinNo = 2131427384;
	  public static final int addfans_info_zan_layout = 2131427391;
	  public static final int agent_pay_activity_agent = 2131427394;
	  public static final int agent_pay_activity_divice = 2131427396;
	  public static final int agent_pay_activity_tip = 2131427393;
	  public static final int agent_pay_activity_tips = 2131427392;
	  public static final int agent_pay_activity_user = 2131427395;
	  public static final int agent_pay_weixin = 2131427397;
	  public static final int agent_pay_zhifubao = 2131427398;
	  public static final int area_user_listview = 2131427401;
	  public static final int area_user_select = 2131427400;
	  public static final int area_user_select_layout = 2131427399;
	  public static final int basebean_item_address = 2131427404;
	  public static final int basebean_item_avatar = 2131427402;
	  public static final int basebean_item_mobile = 2131427405;
	  public static final int basebean_item_name = 2131427403;
	  /**
	   * bmapView, distance, price, outlet, add and call hold the consecutive values 2131427345 to
	   * 2131427350, although the listing scatters them across the class.
	   */
	  public static final int bmapView = 2131427345;
	  public static final int both = 2131427328;
	  public static final int bownden_listview = 2131427406;
	  public static final int call = 2131427350;
	  public static final int camare_btn = 2131427453;
	  public static final int cancel_btn = 2131427455;
	  public static final int cartificate_img = 2131427407;
	  public static final int classify = 2131427506;
	  public static final int classify_item_color = 2131427505;
	  public static final int classify_name = 2131427408;
	  public static final int comment_user_avatar = 2131427409;
	  public static final int comment_user_content = 2131427412;
	  public static final int comment_user_name = 2131427410;
	  public static final int comment_user_time = 2131427411;
	  public static final int communion_listview = 2131427413;
	  public static final int communion_tag_text = 2131427415;
	  public static final int communion_title_text = 2131427414;
	  public static final int create_group_button = 2131427424;
	  public static final int create_group_scan_img = 2131427416;
	  public static final int dialog = 2131427452;
	  /**
	   * dialog_cancle, dialog_confirm and dialog_eidt keep their spellings as declared. Their
	   * values, 2131427575 to 2131427577, follow dialog_title at 2131427572 and the two gender_
	   * fields at 2131427573 and 2131427574.
	   */
	  public static final int dialog_cancle = 2131427575;
	  public static final int dialog_confirm = 2131427576;
	  public static final int dialog_eidt = 2131427577;
	  public static final int dialog_title = 2131427572;
	  /**
	   * diriver (2131427672), divider (2131427357) and driver (2131427476) are three separate
	   * fields with unrelated values. Using the wrong spelling still compiles but refers to a
	   * different entry.
	   */
	  public static final int diriver = 2131427672;
	  public static final int disabled = 2131427329;
	  public static final int distance = 2131427346;
	  public static final int divider = 2131427357;
	  /**
	   * divider1 to divider5 are not in rising order. divider1 is 2131427431, divider3 is
	   * 2131427434, divider4 is 2131427437, divider2 is 2131427440 and divider5 is 2131427446.
	   */
	  public static final int divider1 = 2131427431;
	  public static final int divider2 = 2131427440;
	  public static final int divider3 = 2131427434;
	  public static final int divider4 = 2131427437;
	  public static final int divider5 = 2131427446;
	  public static final int driver = 2131427476;
	  public static final int empty_view = 2131427374;
	  public static final int fab__container = 2131427462;
	  public static final int fab__content_top_margin = 2131427463;
	  public static final int fab__gradient = 2131427459;
	  public static final int fab__header_container = 2131427458;
	  public static final int fab__listview_background = 2131427460;
	  public static final int fab__scroll_view = 2131427461;
	  public static final int fans_data_item_content = 2131427467;
	  public static final int fans_data_item_img = 2131427464;
	  public static final int fans_data_item_time = 2131427468;
	  public static final int fans_data_item_title = 2131427465;
	  public static final int fans_data_item_wechat_name = 2131427466;
	  public static final int file_fragment_file_directory = 2131427471;
	  public static final int file_fragment_file_name = 2131427470;
	  public static final int file_fragment_imgview = 2131427469;
	  public static final int file_fragment_listview = 2131427472;
	  /**
	   * The findpw_activity_ ids share the span 2131427473 to 2131427481 with phone_img (473),
	   * driver (476), verificode_img (477) and password_confirm_img (479), which fill the gaps
	   * between them. user_name is 474 and button, the highest, is 481.
	   */
	  public static final int findpw_activity_button = 2131427481;
	  public static final int findpw_activity_get_verificode = 2131427475;
	  public static final int findpw_activity_user_name = 2131427474;
	  public static final int findpw_activity_user_password_confirm = 2131427480;
	  public static final int findpw_activity_verificode_edit = 2131427478;
	  public static final int fl_inner = 2131427611;
	  public static final int flip = 2131427335;
	  public static final int fragment = 2131427340;
	  public static final int fragment_layout = 2131427363;
	  /**
	   * logo is out of alphabetical place, after fragment_layout. Its value, 2131427364, falls
	   * between fragment_layout (2131427363) and add_fans_activity_gridview (2131427365).
	   * DrawableRes has its own logo, 0x7f02004b.
	   */
	  public static final int logo = 2131427364;
	  public static final int gender_man = 2131427573;
	  public static final int gender_woman = 2131427574;
	  public static final int grade_item_content = 2131427485;
	  public static final int grade_item_img = 2131427482;
	  public static final int grade_item_name = 2131427483;
	  public static final int grade_item_ques = 2131427484;
	  public static final int group_city = 2131427422;
	  public static final int group_city_layout = 2131427421;
	  public static final int group_list_title_view = 2131427487;
	  public static final int group_province = 2131427420;
	  public static final int group_province_layout = 2131427419;
	  public static final int group_title = 2131427417;
	  public static final int group_weixin_content = 2131427423;
	  public static final int group_weixin_no = 2131427418;
	  public static final int guide_bg = 2131427552;
	  public static final int head_line = 2131427590;
	  public static final int ibBack = 2131427585;
	  public static final int ibBackR = 2131427586;
	  public static final int image_header = 2131427675;
	  public static final int image_info_gridview = 2131427490;
	  public static final int image_info_imgview = 2131427491;
	  public static final int image_info_select = 2131427492;
	  public static final int image_page = 2131427489;
	  public static final int indicator = 2131427644;
	  public static final int industry_listview = 2131427494;
	  public static final int industry_select = 2131427493;
	  public static final int industry_select_listview = 2131427495;
	  /**
	   * From info_activity_img_layout at 2131427425 to info_activity_content at 2131427441, these
	   * values interleave with divider1, divider3, divider4 and divider2. Each _layout field comes
	   * one before its inner field; for example, info_activity_phone_layout is 2131427435 and
	   * info_activity_phone is 2131427436.
	   */
	  public static final int info_activity_address = 2131427439;
	  public static final int info_activity_address_layout = 2131427438;
	  public static final int info_activity_content = 2131427441;
	  public static final int info_activity_img = 2131427426;
	  public static final int info_activity_img1 = 2131427427;
	  public static final int info_activity_img2 = 2131427428;
	  public static final int info_activity_img3 = 2131427429;
	  public static final int info_activity_img_layout = 2131427425;
	  public static final int info_activity_phone = 2131427436;
	  public static final int info_activity_phone_layout = 2131427435;
	  public static final int info_activity_title = 2131427433;
	  public static final int info_activity_title_layout = 2131427432;
	  public static final int info_activity_type = 2131427430;
	  public static final int info_fragment_content = 2131427451;
	  public static final int info_fragment_mobile = 2131427448;
	  public static final int info_fragment_mobile_textview = 2131427447;
	  public static final int info_fragment_title = 2131427443;
	  public static final int info_fragment_title_textview = 2131427442;
	  public static final int info_fragment_url = 2131427450;
	  public static final int info_fragment_url_textview = 2131427449;
	  public static final int info_fragment_weixinNo = 2131427445;
	  public static final int info_fragment_weixinNo_textview = 2131427444;
	  public static final int internation_select_layout = 2131427496;
	  public static final int internation_user_listview = 2131427498;
	  public static final int internation_user_select = 2131427497;
	  public static final int item_group_layout = 2131427504;
	  public static final int ivToastIcon = 2131427685;
	  public static final int left = 2131427342;
	  public static final int left_item1 = 2131427543;
	  public static final int left_item2 = 2131427544;
	  public static final int left_item3 = 2131427545;
	  public static final int left_item4 = 2131427546;
	  public static final int left_listview = 2131427502;
	  public static final int level_content = 2131427486;
	  public static final int listview = 2131427507;
	  public static final int live_line = 2131427539;
	  public static final int live_tools_img = 2131427509;
	  public static final int live_tools_listview = 2131427508;
	  public static final int llToastView = 2131427684;
	  /**
	   * Unlike most of IdRes, the login_activity_ fields are listed in numeric order, 2131427510
	   * to 2131427521. login_activity_delete_username (2131427513) sits between the user-name and
	   * password layouts.
	   */
	  public static final int login_activity_top_layout = 2131427510;
	  public static final int login_activity_username_layout = 2131427511;
	  public static final int login_activity_user_name = 2131427512;
	  public static final int login_activity_userpassword_layout = 2131427514;
	  public static final int login_activity_user_password = 2131427515;
	  public static final int login_activity_delete_username = 2131427513;
	  public static final int login_activity_login_button = 2131427517;
	  public static final int login_activity_delete_password = 2131427516;
	  public static final int login_activity_findback_password = 2131427518;
	  public static final int login_activity_register = 2131427519;
	  public static final int login_activity_with_qq = 2131427520;
	  public static final int login_activity_with_weixin = 2131427521;
	  public static final int lottery_activity_eraseview = 2131427523;
	  public static final int lottery_activity_listview = 2131427524;
	  public static final int lottery_activity_textview = 2131427522;
	  public static final int main_activity_item_gridview = 2131427529;
	  public static final int main_activity_item_listview = 2131427540;
	  public static final int main_activity_work_item_listview = 2131427538;
	  public static final int main_fragment_message = 2131427531;
	  public static final int main_fragment_scrollview = 2131427533;
	  public static final int main_guid_layout = 2131427534;
	  public static final int main_guidePages = 2131427535;
	  public static final int main_item_imgview = 2131427541;
	  public static final int main_item_textview = 2131427542;
	  public static final int main_title = 2131427584;
	  public static final int main_viewGroup = 2131427536;
	  /**
	   * work_line is listed next to main_viewGroup rather than under w. Their values, 2131427536
	   * and 2131427537, are adjacent, and main_activity_work_item_listview follows at 2131427538.
	   */
	  public static final int work_line = 2131427537;
	  public static final int manualOnly = 2131427330;
	  public static final int message_count = 2131427528;
	  public static final int mid = 2131427344;
	  /**
	   * The modify_info_activity_ ids follow the same inner order as the info_activity_ ones but
	   * have no dividers between them. They therefore take thirteen consecutive values, 2131427559
	   * for img_layout through 2131427571 for content.
	   */
	  public static final int modify_info_activity_address = 2131427570;
	  public static final int modify_info_activity_address_layout = 2131427569;
	  public static final int modify_info_activity_content = 2131427571;
	  public static final int modify_info_activity_img = 2131427560;
	  public static final int modify_info_activity_img1 = 2131427561;
	  public static final int modify_info_activity_img2 = 2131427562;
	  public static final int modify_info_activity_img3 = 2131427563;
	  public static final int modify_info_activity_img_layout = 2131427559;
	  public static final int modify_info_activity_phone = 2131427568;
	  public static final int modify_info_activity_phone_layout = 2131427567;
	  public static final int modify_info_activity_title = 2131427566;
	  public static final int modify_info_activity_title_layout = 2131427565;
	  public static final int modify_info_activity_type = 2131427564;
	  public static final int myProgressBar = 2131427689;
	  public static final int my_fragment_info_layout = 2131427578;
	  public static final int my_fragment_listview = 2131427582;
	  public static final int my_fragment_user_avatar = 2131427579;
	  public static final int my_fragment_user_name = 2131427581;
	  public static final int my_fragment_user_nick = 2131427580;
	  public static final int my_message_listview = 2131427583;
	  public static final int outlet = 2131427348;
	  public static final int pager = 2131427341;
	  public static final int password_confirm_img = 2131427479;
	  public static final int password_img = 2131427623;
	  public static final int password_layout = 2131427622;
	  /**
	   * pay_active_device_view through pay_fragment_for_wechat run from 2131427591 to 2131427600
	   * without gaps. zhifubao_pay, weixin_pay and yinlian_pay, listed near the end of the class,
	   * sit in between at 2131427596 to 2131427598.
	   */
	  public static final int pay_active_activity_active = 2131427594;
	  public static final int pay_active_activity_agent = 2131427592;
	  public static final int pay_active_activity_pay = 2131427595;
	  public static final int pay_active_activity_user = 2131427593;
	  public static final int pay_active_device_view = 2131427591;
	  public static final int pay_fragment_for_wechat = 2131427600;
	  public static final int pay_fragment_for_zhifubao = 2131427599;
	  public static final int phone_img = 2131427473;
	  public static final int photo_btn = 2131427454;
	  public static final int pinnedListView = 2131427503;
	  public static final int point_item_address = 2131427603;
	  public static final int point_item_avatar = 2131427601;
	  public static final int point_item_content = 2131427604;
	  public static final int point_item_info = 2131427605;
	  public static final int point_item_title = 2131427602;
	  public static final int precise_activity_bottom_layout = 2131427361;
	  public static final int precise_activity_keyword = 2131427608;
	  public static final int precise_activity_result_listview = 2131427609;
	  public static final int precise_activity_search = 2131427607;
	  public static final int precise_activity_search_layout = 2131427606;
	  public static final int price = 2131427347;
	  public static final int processBar = 2131427456;
	  public static final int progress = 2131427457;
	  public static final int protocol = 2131427629;
	  public static final int protocol_checkbox = 2131427628;
	  public static final int protocol_layout = 2131427627;
	  public static final int province_listview = 2131427646;
	  public static final int province_name = 2131427610;
	  public static final int pullDownFromTop = 2131427331;
	  public static final int pullFromEnd = 2131427332;
	  public static final int pullFromStart = 2131427333;
	  public static final int pullUpFromBottom = 2131427334;
	  /**
	   * fl_inner, at 2131427611, comes just before this group. pull_to_refresh_text is 2131427614
	   * and pull_to_refresh_sub_text is 2131427615, the reverse of their listing.
	   */
	  public static final int pull_to_refresh_image = 2131427612;
	  public static final int pull_to_refresh_progress = 2131427613;
	  public static final int pull_to_refresh_sub_text = 2131427615;
	  public static final int pull_to_refresh_text = 2131427614;
	  public static final int qcode_activity_img = 2131427616;
	  public static final int question_content_editview = 2131427618;
	  public static final int question_content_layout = 2131427617;
	  public static final int register_activity_button = 2131427630;
	  public static final int register_activity_get_verificode = 2131427620;
	  public static final int register_activity_user_invitecode = 2131427626;
	  public static final int register_activity_user_name = 2131427619;
	  public static final int register_activity_user_password = 2131427624;
	  public static final int register_activity_user_password_confirm = 2131427625;
	  public static final int register_activity_verificode_edit = 2131427621;
	  public static final int right = 2131427343;
	  public static final int right_menu_layout = 2131427587;
	  public static final int rotate = 2131427336;
	  public static final int scrollview = 2131427653;
	  public static final int search = 2131427371;
	  public static final int search_activity_empty = 2131427633;
	  public static final int search_activity_history = 2131427632;
	  public static final int search_activity_hot = 2131427634;
	  public static final int search_button = 2131427372;
	  public static final int search_cancel = 2131427500;
	  public static final int search_edit = 2131427501;
	  public static final int search_edit_layout = 2131427499;
	  public static final int search_history_layout = 2131427631;
	  public static final int search_icon = 2131427532;
	  public static final int search_keyword = 2131427637;
	  public static final int search_layout = 2131427530;
	  public static final int search_other_company_text = 2131427638;
	  public static final int search_other_turnover_text = 2131427639;
	  public static final int search_other_user_mobile = 2131427641;
	  public static final int search_other_user_name = 2131427640;
	  public static final int search_other_user_phone = 2131427642;
	  public static final int search_result_empty = 2131427636;
	  public static final int search_result_listview = 2131427635;
	  /**
	   * select_city and select_province also name StringRes fields. Here they are 2131427355 and
	   * 2131427354, while the StringRes ones are 2131361925 and 2131361927. With both classes
	   * statically imported on demand, a bare select_city would be ambiguous and fail to compile.
	   */
	  public static final int select_city = 2131427355;
	  public static final int select_classify_listview = 2131427645;
	  public static final int select_industry = 2131427356;
	  public static final int select_layout = 2131427353;
	  public static final int select_province = 2131427354;
	  public static final int settings_activity_listview = 2131427647;
	  public static final int share_qq_friends_img = 2131427649;
	  public static final int share_qq_img = 2131427648;
	  public static final int share_wechat_friends_img = 2131427651;
	  public static final int share_wechat_img = 2131427650;
	  public static final int shop_info_action_layout = 2131427668;
	  public static final int shop_info_activity_comment_listview = 2131427666;
	  public static final int shop_info_activity_layout = 2131427652;
	  public static final int shop_info_address = 2131427661;
	  public static final int shop_info_address_text = 2131427660;
	  public static final int shop_info_comment = 2131427670;
	  public static final int shop_info_comment_commit = 2131427673;
	  public static final int shop_info_comment_edit = 2131427674;
	  public static final int shop_info_comment_layout = 2131427671;
	  public static final int shop_info_comment_tips = 2131427665;
	  public static final int shop_info_content = 2131427664;
	  public static final int shop_info_empty_comment = 2131427667;
	  /**
	   * The shop_info_ ids span 2131427652 (shop_info_activity_layout) to 2131427674
	   * (shop_info_comment_edit). scrollview at 2131427653 and diriver at 2131427672 sit inside
	   * that span, between shop_info_ values.
	   */
	  public static final int shop_info_img = 2131427654;
	  public static final int shop_info_layout = 2131427655;
	  public static final int shop_info_map = 2131427662;
	  public static final int shop_info_phone = 2131427658;
	  public static final int shop_info_phone_call = 2131427659;
	  public static final int shop_info_phone_text = 2131427657;
	  public static final int shop_info_read = 2131427663;
	  public static final int shop_info_title_text = 2131427656;
	  public static final int shop_info_zan = 2131427669;
	  public static final int shop_item_address = 2131427549;
	  public static final int shop_item_avatar = 2131427547;
	  public static final int shop_item_phone = 2131427550;
	  public static final int shop_item_time = 2131427551;
	  public static final int shop_item_title = 2131427548;
	  public static final int startup_activity_listview = 2131427677;
	  public static final int tab_icon = 2131427526;
	  public static final int tab_item_driver = 2131427683;
	  /**
	   * Two groups share the tab_ prefix. tab_item_layout, tab_icon and tab_title take 2131427525
	   * to 2131427527, and message_count follows at 2131427528. tab_item_icon through
	   * tab_item_driver take 2131427678 to 2131427683.
	   */
	  public static final int tab_item_icon = 2131427678;
	  public static final int tab_item_img = 2131427682;
	  public static final int tab_item_info = 2131427681;
	  public static final int tab_item_layout = 2131427525;
	  public static final int tab_item_row = 2131427680;
	  public static final int tab_item_title = 2131427679;
	  public static final int tab_title = 2131427527;
	  public static final int title = 2131427337;
	  public static final int titleRight = 2131427588;
	  public static final int tools_gridview = 2131427687;
	  public static final int tvToastText = 2131427686;
	  public static final int tv_title = 2131427589;
	  public static final int txt = 2131427643;
	  public static final int user_avatar = 2131427676;
	  public static final int user_info_activity_listview = 2131427688;
	  public static final int verificode_img = 2131427477;
	  public static final int viewPagers = 2131427488;
	  public static final int webview = 2131427690;
	  public static final int weixin_group_area = 2131427693;
	  public static final int weixin_group_content = 2131427692;
	  public static final int weixin_group_info_img = 2131427691;
	  public static final int weixin_group_no = 2131427694;
	  public static final int weixin_pay = 2131427597;
	  public static final int welcome_activity_splash = 2131427695;
	  public static final int work_item1 = 2131427553;
	  public static final int work_item2 = 2131427554;
	  public static final int work_item3 = 2131427555;
	  public static final int work_item4 = 2131427556;
	  public static final int work_item5 = 2131427557;
	  public static final int work_item6 = 2131427558;
	  public static final int xlistview_footer_content = 2131427696;
	  public static final int xlistview_footer_hint_textview = 2131427698;
	  public static final int xlistview_footer_progressbar = 2131427697;
	  /**
	   * xlistview_header_progressbar, at 2131427704, is the highest IdRes value. The other header
	   * fields run content, text, hint_textview, time and arrow, from 2131427699 to 2131427703,
	   * which is not the listed order.
	   */
	  public static final int xlistview_header_arrow = 2131427703;
	  public static final int xlistview_header_content = 2131427699;
	  public static final int xlistview_header_hint_textview = 2131427701;
	  public static final int xlistview_header_progressbar = 2131427704;
	  public static final int xlistview_header_text = 2131427700;
	  public static final int xlistview_header_time = 2131427702;
	  public static final int yinlian_pay = 2131427598;
	  public static final int zhifubao_pay = 2131427596;  
  }
  
  /**
   * Drawable identifiers from 0x7f020000 to 0x7f0200b2: 179 fields. Values 0x00 to 0xb0 follow
   * name order. gray_bg (0x7f0200b1) and white_bg (0x7f0200b2) hold the two highest numbers even
   * though they are listed in their alphabetical places, so position in the list does not give the
   * number.
   */
  public static final class DrawableRes {
	  public static final int actionbar_item_selector = 0x7f020000;
	  public static final int add_area_icon = 0x7f020001;
	  public static final int add_fans_icon = 0x7f020002;
	  public static final int add_group_icon = 0x7f020003;
	  public static final int add_hongbao_icon = 0x7f020004;
	  public static final int add_industry_icon = 0x7f020005;
	  public static final int add_open_icon = 0x7f020006;
	  public static final int add_precise_icon = 0x7f020007;
	  public static final int add_selling_icon = 0x7f020008;
	  public static final int add_user_data_button_background = 0x7f020009;
	  public static final int add_user_data_color_bg = 0x7f02000a;
	  public static final int add_user_data_select_color_bg = 0x7f02000b;
	  public static final int alipay_icon = 0x7f02000c;
	  public static final int arrow = 0x7f02000d;
	  public static final int back_row = 0x7f02000e;
	  public static final int back_small = 0x7f02000f;
	  public static final int back_white = 0x7f020010;
	  public static final int backup_icon = 0x7f020011;
	  public static final int bazi = 0x7f020012;
	  public static final int button_background = 0x7f020013;
	  public static final int cartificate_img = 0x7f020014;
	  public static final int changyongdianhua = 0x7f020015;
	  public static final int charge_amount_bg = 0x7f020016;
	  public static final int charge_amount_text_bg = 0x7f020017;
	  public static final int chengusuanm = 0x7f020018;
	  public static final int chengyudaquan = 0x7f020019;
	  public static final int comment_icon = 0x7f02001a;
	  public static final int confirm_icon = 0x7f02001b;
	  public static final int corner = 0x7f02001c;
	  public static final int corner_gray = 0x7f02001d;
	  public static final int corner_orange = 0x7f02001e;
	  public static final int corner_white_s = 0x7f02001f;
	  public static final int create_info_img = 0x7f020020;
	  public static final int danweihuansuan = 0x7f020021;
	  public static final int default_head = 0x7f020022;
	  public static final int default_head_icon = 0x7f020023;
	  public static final int default_img = 0x7f020024;
	  public static final int default_ptr_rotate = 0x7f020025;
	  public static final int design_tab_bg = 0x7f020026;
	  public static final int dialog_background_bg = 0x7f020027;
	  public static final int dizigui = 0x7f020028;
	  public static final int donghuagushi = 0x7f020029;
	  public static final int duilian = 0x7f02002a;
	  public static final int easy_call = 0x7f02002b;
	  public static final int easy_loc = 0x7f02002c;
	  public static final int error_img = 0x7f02002d;
	  public static final int ershisijieqi = 0x7f02002e;
	  public static final int fab__gradient = 0x7f02002f;
	  public static final int fab__gradient_light = 0x7f020030;
	  public static final int fangdai = 0x7f020031;
	  public static final int gongjiao = 0x7f020032;
	  /**
	   * Listed between gongjiao (0x7f020032) and guahao (0x7f020033), yet numbered 0x7f0200b1, one
	   * past zhoumeng at 0x7f0200b0.
	   */
	  public static final int gray_bg = 0x7f0200b1;
	  public static final int guahao = 0x7f020033;
	  public static final int guoxue = 0x7f020034;
	  public static final int huoche = 0x7f020035;
	  public static final int ic_guest_search = 0x7f020036;
	  public static final int ic_launcher = 0x7f020037;
	  public static final int ic_refresh_white = 0x7f020038;
	  public static final int ic_search = 0x7f020039;
	  public static final int ic_tip_alert = 0x7f02003a;
	  public static final int ic_tip_ok = 0x7f02003b;
	  public static final int icon_en = 0x7f02003c;
	  public static final int icon_st = 0x7f02003d;
	  public static final int indicator_bg_bottom = 0x7f02003e;
	  public static final int indicator_bg_top = 0x7f02003f;
	  public static final int item_group_activity_type_default_bg = 0x7f020040;
	  public static final int jiaopiao = 0x7f020041;
	  public static final int jipiao = 0x7f020042;
	  public static final int kuaidi = 0x7f020043;
	  public static final int layout_sex_choose_bg = 0x7f020044;
	  /**
	   * level1 to level5 are five consecutive values, 0x7f020045 to 0x7f020049. Within this set,
	   * level n equals level1 plus n minus 1 for n from 1 to 5.
	   */
	  public static final int level1 = 0x7f020045;
	  public static final int level2 = 0x7f020046;
	  public static final int level3 = 0x7f020047;
	  public static final int level4 = 0x7f020048;
	  public static final int level5 = 0x7f020049;
	  public static final int login_activity_delete = 0x7f02004a;
	  public static final int logo = 0x7f02004b;
	  public static final int logo_loding = 0x7f02004c;
	  public static final int main_app_logo = 0x7f02004d;
	  public static final int main_group_main_item_selector = 0x7f02004e;
	  public static final int main_group_my_item_selector = 0x7f02004f;
	  /**
	   * main_guide_item1 to main_guide_item6 likewise run one apart, 0x7f020050 to 0x7f020055,
	   * because no name in the set has two digits.
	   */
	  public static final int main_guide_item1 = 0x7f020050;
	  public static final int main_guide_item2 = 0x7f020051;
	  public static final int main_guide_item3 = 0x7f020052;
	  public static final int main_guide_item4 = 0x7f020053;
	  public static final int main_guide_item5 = 0x7f020054;
	  public static final int main_guide_item6 = 0x7f020055;
	  /**
	   * The ten main_item_ drawables, 0x7f020056 to 0x7f02005f, share their stems with the
	   * StringRes main_item_*_text fields and come in the same name order, addfans first and tools
	   * last. The two sets of numbers are otherwise unrelated.
	   */
	  public static final int main_item_addfans = 0x7f020056;
	  public static final int main_item_education = 0x7f020057;
	  public static final int main_item_healthy = 0x7f020058;
	  public static final int main_item_leisure = 0x7f020059;
	  public static final int main_item_other = 0x7f02005a;
	  public static final int main_item_pays = 0x7f02005b;
	  public static final int main_item_rental = 0x7f02005c;
	  public static final int main_item_securities = 0x7f02005d;
	  public static final int main_item_startup = 0x7f02005e;
	  public static final int main_item_tools = 0x7f02005f;
	  public static final int main_message_icon = 0x7f020060;
	  public static final int main_search_line = 0x7f020061;
	  public static final int main_search_shape_bg = 0x7f020062;
	  public static final int main_tab_detail_title_color_selector = 0x7f020063;
	  public static final int main_tab_item_img = 0x7f020064;
	  public static final int main_tab_item_select_img = 0x7f020065;
	  public static final int my_activity_menu_item_default_bg = 0x7f020066;
	  public static final int my_activity_menu_item_default_corner = 0x7f020067;
	  public static final int my_activity_menu_item_select_corner = 0x7f020068;
	  public static final int my_fragment_top_img = 0x7f020069;
	  public static final int my_item_agent_pay = 0x7f02006a;
	  public static final int my_item_device = 0x7f02006b;
	  public static final int my_item_group = 0x7f02006c;
	  public static final int my_item_invitecode = 0x7f02006d;
	  public static final int my_item_level = 0x7f02006e;
	  public static final int my_item_message = 0x7f02006f;
	  public static final int my_item_question = 0x7f020070;
	  public static final int my_item_settings = 0x7f020071;
	  public static final int my_item_userinfo = 0x7f020072;
	  public static final int my_tab_item_img = 0x7f020073;
	  public static final int my_tab_item_select_img = 0x7f020074;
	  public static final int myprogress = 0x7f020075;
	  public static final int page_indicator_focused = 0x7f020076;
	  public static final int page_indicator_unfocused = 0x7f020077;
	  public static final int password_icon = 0x7f020078;
	  public static final int pay_active_selector = 0x7f020079;
	  public static final int pay_back = 0x7f02007a;
	  public static final int pay_select_icon = 0x7f02007b;
	  public static final int pay_unselect_icon = 0x7f02007c;
	  public static final int pay_with_wechat_img = 0x7f02007d;
	  public static final int pay_with_zhifubao_img = 0x7f02007e;
	  public static final int phone_icon = 0x7f02007f;
	  public static final int photo_icon = 0x7f020080;
	  public static final int picnone = 0x7f020081;
	  public static final int progressbar_rotate = 0x7f020082;
	  public static final int property_owe_selector = 0x7f020083;
	  public static final int qichebaojia = 0x7f020084;
	  public static final int qichexhaxun = 0x7f020085;
	  public static final int qq = 0x7f020086;
	  public static final int question_content_text_bg = 0x7f020087;
	  public static final int question_icon = 0x7f020088;
	  public static final int question_shape_bg = 0x7f020089;
	  public static final int qw = 0x7f02008a;
	  public static final int reduction_icon = 0x7f02008b;
	  public static final int register_logo = 0x7f02008c;
	  public static final int sanshicaiyun = 0x7f02008d;
	  public static final int search = 0x7f02008e;
	  public static final int search_button_select_icon = 0x7f02008f;
	  public static final int search_keyword = 0x7f020090;
	  public static final int search_keyword_bg = 0x7f020091;
	  public static final int search_keyword_select_bg = 0x7f020092;
	  public static final int select_down_off = 0x7f020093;
	  public static final int selector_goods_type_bg = 0x7f020094;
	  public static final int shape_gesture_view_double_click_bg = 0x7f020095;
	  public static final int share_qq = 0x7f020096;
	  public static final int share_qq_friends = 0x7f020097;
	  public static final int share_weixin = 0x7f020098;
	  public static final int share_weixin_friends = 0x7f020099;
	  public static final int shengcenbazz = 0x7f02009a;
	  public static final int shiershengxiao = 0x7f02009b;
	  public static final int shiwangeweism = 0x7f02009c;
	  public static final int shop_info_call_img = 0x7f02009d;
	  public static final int shop_info_map_img = 0x7f02009e;
	  public static final int shufazidian = 0x7f02009f;
	  public static final int splash = 0x7f0200a0;
	  public static final int suanmingdaquan = 0x7f0200a1;
	  public static final int textview_background_img = 0x7f0200a2;
	  public static final int textview_default_round_bg = 0x7f0200a3;
	  public static final int wait_bg = 0x7f0200a4;
	  public static final int wechat_pay_icon = 0x7f0200a5;
	  /**
	   * white_bg and gray_bg are the two values above zhoumeng. No drawable here uses a value
	   * above 0x7f0200b2.
	   */
	  public static final int white_bg = 0x7f0200b2;
	  public static final int ww = 0x7f0200a6;
	  public static final int xianhuacidian = 0x7f0200a7;
	  public static final int xingmceshi = 0x7f0200a8;
	  public static final int xinhuazidian = 0x7f0200a9;
	  public static final int yanyu = 0x7f0200aa;
	  public static final int yifanyici = 0x7f0200ab;
	  public static final int yuqyangushi = 0x7f0200ac;
	  public static final int zaixianfanyi = 0x7f0200ad;
	  public static final int zan_icon = 0x7f0200ae;
	  public static final int zhiwensuanming = 0x7f0200af;
	  public static final int zhoumeng = 0x7f0200b0;
  }
  
  /**
   * Thirteen dimension identifiers, 0x7f060000 to 0x7f06000c, one apart in name order from
   * actionbar_height to text_size_14.
   */
  public static final class DimenRes {
	  public static final int actionbar_height = 0x7f060000;
	  public static final int activity_horizontal_margin = 0x7f060001;
	  public static final int activity_vertical_margin = 0x7f060002;
	  public static final int header_footer_left_right_padding = 0x7f060003;
	  public static final int header_footer_top_bottom_padding = 0x7f060004;
	  public static final int indicator_corner_radius = 0x7f060005;
	  public static final int indicator_internal_padding = 0x7f060006;
	  public static final int indicator_right_padding = 0x7f060007;
	  public static final int market_type_height = 0x7f060008;
	  public static final int market_type_width = 0x7f060009;
	  public static final int staggered_margin = 0x7f06000a;
	  /**
	   * These fields hold identifiers, not sizes. The digits in the names do not appear in the
	   * values, which are 0x7f06000b and 0x7f06000c.
	   */
	  public static final int text_size_13 = 0x7f06000b;
	  public static final int text_size_14 = 0x7f06000c;
  }
  
  /**
   * Twelve color identifiers, 0x7f090000 to 0x7f09000b, numbered in name order. black is
   * 0x7f090002 and white is 0x7f09000b, so each value reflects a name's position and not the
   * colour the name suggests.
   */
  public static final class ColorRes {
	  public static final int actionbar_title_default_color = 0x7f090000;
	  public static final int activity_default_background_color = 0x7f090001;
	  public static final int black = 0x7f090002;
	  public static final int content_text_color = 0x7f090003;
	  public static final int driver_background_color = 0x7f090004;
	  public static final int main_group_tab_activity_text_color = 0x7f090005;
	  public static final int map_white = 0x7f090006;
	  public static final int red_text_color = 0x7f090007;
	  public static final int textview_button_bg_color = 0x7f090008;
	  public static final int textview_button_default_bg_color = 0x7f090009;
	  public static final int transparent = 0x7f09000a;
	  public static final int white = 0x7f09000b;
  }
  
  /**
   * Holds one entry in the 0x7f08 block. The field is a fixed nonzero int, 0x7f080000, so it does
   * not itself switch between on and off.
   */
  public static final class BoolRes {
	  public static final int debug_mode = 0x7f080000;
  }
  
  /**
   * Attribute identifiers from 0x7f010000 to 0x7f010015, listed by name but numbered in the order
   * they appear in Styleable. The nineteen ptr attributes, in PullToRefresh order, take 0x00 to
   * 0x12, then border_thickness, border_inside_color and border_outside_color take 0x13 to 0x15.
   * Styleable copies these values in when it is compiled. A change here alters the array contents
   * but not the positions the offset constants point at.
   */
  public static final class AttrRes {
	  public static final int border_inside_color = 0x7f010014;
	  public static final int border_outside_color = 0x7f010015;
	  /**
	   * border_thickness (0x7f010013) is one below border_inside_color, though it is listed after
	   * it. This matches its first place in Styleable.roundedimageview.
	   */
	  public static final int border_thickness = 0x7f010013;
	  public static final int ptrAdapterViewBackground = 0x7f010010;
	  public static final int ptrAnimationStyle = 0x7f01000c;
	  public static final int ptrDrawable = 0x7f010006;
	  public static final int ptrDrawableBottom = 0x7f010012;
	  public static final int ptrDrawableEnd = 0x7f010008;
	  public static final int ptrDrawableStart = 0x7f010007;
	  public static final int ptrDrawableTop = 0x7f010011;
	  public static final int ptrHeaderBackground = 0x7f010001;
	  public static final int ptrHeaderSubTextColor = 0x7f010003;
	  /**
	   * ptrHeaderTextAppearance (0x7f01000a) and ptrSubHeaderTextAppearance (0x7f01000b) sit at
	   * offsets 10 and 11 of Styleable.PullToRefresh, in line with the 0x7f010000 base.
	   */
	  public static final int ptrHeaderTextAppearance = 0x7f01000a;
	  public static final int ptrHeaderTextColor = 0x7f010002;
	  public static final int ptrListViewExtrasEnabled = 0x7f01000e;
	  public static final int ptrMode = 0x7f010004;
	  public static final int ptrOverScroll = 0x7f010009;
	  public static final int ptrRefreshableViewBackground = 0x7f010000;
	  public static final int ptrRotateDrawableWhilePulling = 0x7f01000f;
	  public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01000d;
	  public static final int ptrShowIndicator = 0x7f010005;
	  public static final int ptrSubHeaderTextAppearance = 0x7f01000b;  
  }
  
  /**
   * Seven animation identifiers, 0x7f040000 to 0x7f040006, in name order. sex_dialog_in_anim and
   * sex_dialog_out_anim are neighbours at 0x7f040001 and 0x7f040002.
   */
  public static final class AnimRes {
	  /**
	   * AnimRes.progress and IdRes.progress share a name but not a value: 0x7f040000 here and
	   * 2131427457 in IdRes.
	   */
	  public static final int progress = 0x7f040000;
	  public static final int sex_dialog_in_anim = 0x7f040001;
	  public static final int sex_dialog_out_anim = 0x7f040002;
	  /**
	   * slide_in_from_bottom and slide_out_to_bottom are 0x7f040003 and 0x7f040005, with
	   * slide_in_from_top between them. A bottom pair therefore does not take adjacent values, and
	   * neither does a top pair (0x7f040004 and 0x7f040006).
	   */
	  public static final int slide_in_from_bottom = 0x7f040003;
	  public static final int slide_in_from_top = 0x7f040004;
	  public static final int slide_out_to_bottom = 0x7f040005;
	  public static final int slide_out_to_top = 0x7f040006;  
  }
}
