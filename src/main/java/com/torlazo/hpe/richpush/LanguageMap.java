/*
 * Turns a locale string such as "en_US" into a numeric language code, which is kept as a decimal
 * string. The one static method compares the input against a fixed chain of locale literals and
 * returns the matching constant. If nothing matches, it returns the default code "0". The class
 * holds no state, so it can be called from any thread.
 */
package com.torlazo.hpe.richpush;

/**
 * Serves only as a holder for the code constants and the static lookup.
 */
public class LanguageMap {
	
	//lang code
	public static final String HPNS_LANG_DEFAULT = "0";
	/**
	 * The codes are strings, not ints, and run from "1" to "79" without gaps, so anything
	 * comparing them must use string equality rather than numeric comparison.
	 */
	public static final String HPNS_LANG_ENGLISH = "1";
	public static final String HPNS_LANG_TR_CHINESE = "2";
	/**
	 * Simplified Chinese ("zh_CN") gets "3", while Traditional Chinese ("zh_TW") gets "2", so the
	 * two scripts stay apart.
	 */
	public static final String HPNS_LANG_SM_CHINESE = "3";
	public static final String HPNS_LANG_THAI = "4";
	public static final String HPNS_LANG_SPANISH = "5";
	public static final String HPNS_LANG_FRENCH = "6";
	public static final String HPNS_LANG_GERMAN = "7";
	public static final String HPNS_LANG_RUSSIAN = "8";
	public static final String HPNS_LANG_ITALIAN = "9";
	public static final String HPNS_LANG_ARABIC = "10";
	public static final String HPNS_LANG_PORTUGUESE = "11";
	public static final String HPNS_LANG_TURKISH = "12";
	public static final String HPNS_LANG_VIETNAMESE = "13";
	public static final String HPNS_LANG_INDONESIAN = "14";
	public static final String HPNS_LANG_MALAY = "15";
	public static final String HPNS_LANG_HINDI = "16";
	public static final String HPNS_LANG_DANISH = "17";
	public static final String HPNS_LANG_CZECH = "18";
	public static final String HPNS_LANG_POLISH = "19";
	public static final String HPNS_LANG_HUNGARIAN = "20";
	public static final String HPNS_LANG_FINNISH = "21";
	public static final String HPNS_LANG_NORWEGIAN = "22";
	public static final String HPNS_LANG_SLOVAK = "23";
	public static final String HPNS_LANG_DUTCH = "24";
	public static final String HPNS_LANG_SWEDISH = "25";
	public static final String HPNS_LANG_CROATIAN = "26";
	public static final String HPNS_LANG_ROMANIAN = "27";
	public static final String HPNS_LANG_SLOVENIAN = "28";
	public static final String HPNS_LANG_GREEK = "29";
	public static final String HPNS_LANG_HEBREW = "30";
	public static final String HPNS_LANG_BULGARIAN = "31";
	public static final String HPNS_LANG_MARATHI = "32";
	public static final String HPNS_LANG_PERSIAN = "33";
	public static final String HPNS_LANG_URDU = "34";
	public static final String HPNS_LANG_TAMIL = "35";
	public static final String HPNS_LANG_BENGALI = "36";
	public static final String HPNS_LANG_PUNJABI = "37";
	public static final String HPNS_LANG_TELUGU = "38";
	public static final String HPNS_LANG_UKRAINIAN = "39";
	public static final String HPNS_LANG_GUJARATI = "40";
	public static final String HPNS_LANG_KANNADA = "41";
	public static final String HPNS_LANG_ZULU = "42";
	public static final String HPNS_LANG_XHOSA = "43";
	public static final String HPNS_LANG_SWAHILI = "44";
	public static final String HPNS_LANG_AFRIKAANS = "45";
	public static final String HPNS_LANG_LITHUANIAN = "46";
	public static final String HPNS_LANG_LATVIAN = "47";
	public static final String HPNS_LANG_ESTONIAN = "48";
	public static final String HPNS_LANG_ARMENIAN = "49";
	public static final String HPNS_LANG_GEORGIAN = "50";
	public static final String HPNS_LANG_MOLDOVAN = "51";
	public static final String HPNS_LANG_MALAYALAM = "52";
	public static final String HPNS_LANG_ORIYA = "53";
	public static final String HPNS_LANG_ALBANIAN = "54";
	public static final String HPNS_LANG_ASSAMESE = "55";
	public static final String HPNS_LANG_AZERBAIJANI = "56";
	/**
	 * Hong Kong Chinese has its own code: "zh_HK" yields "57", not the "2" that "zh_TW" yields.
	 */
	public static final String HPNS_LANG_HK_CHINESE = "57";
	public static final String HPNS_LANG_CATALAN = "58";
	/**
	 * Canadian French is separate from France French: "fr_CA" yields "59", while "fr_FR" yields
	 * "6".
	 */
	public static final String HPNS_LANG_CA_FRENCH = "59";
	public static final String HPNS_LANG_ICELANDIC = "60";
	/**
	 * This regional Spanish code is reached only through the literal "es_SA" in the lookup chain,
	 * separate from "es_ES", which yields "5".
	 */
	public static final String HPNS_LANG_SA_SPANISH = "61";
	public static final String HPNS_LANG_MACEDONIAN = "62";
	/**
	 * This regional Portuguese code is reached only through "pt_BZ", separate from "pt_PT", which
	 * yields "11".
	 */
	public static final String HPNS_LANG_SA_PORTUGUESE = "63";
	public static final String HPNS_LANG_SERBIAN = "64";
	public static final String HPNS_LANG_SESOTHO = "65";
	public static final String HPNS_LANG_TAGALOG = "66";
	/**
	 * The second English code is reached only through the literal "en_UK", separate from "en_US",
	 * which yields "1".
	 */
	public static final String HPNS_LANG_UK_ENGLISH = "67";
	public static final String HPNS_LANG_HAUSA = "68";
	public static final String HPNS_LANG_YORUBA = "69";
	public static final String HPNS_LANG_KAZAK = "70";
	public static final String HPNS_LANG_BASQUE = "71";
	public static final String HPNS_LANG_FILIPINO = "72";
	public static final String HPNS_LANG_GALICIAN = "73";
	public static final String HPNS_LANG_IGBO = "74";
	public static final String HPNS_LANG_IRISH = "75";
	public static final String HPNS_LANG_MYANMAR = "76";
	public static final String HPNS_LANG_LAO = "77";
	public static final String HPNS_LANG_KHMER = "78";
	public static final String HPNS_LANG_KOREAN = "79";
	
	/**
	 * The input must not be null, because String.compareTo(null) throws NullPointerException at
	 * the first test, before the default can be returned. Matching is exact and case-sensitive on
	 * the whole string, so "en_US" yields "1" while "en_us", "en-US" or a bare "en" all fall
	 * through to "0". Each literal appears once, so the order of the branches does not change the
	 * result.
	 */
	public static String transitionLanguage(String languange){
		
		// The default is set first so that a string matching no branch, including the empty
		// string, comes back as "0".
		String langIndex = HPNS_LANG_DEFAULT;
		
		// compareTo returns 0 only when both strings hold the same characters, so this test acts
		// as an equality check. The literal sits on the left as the receiver, so the argument is
		// the side that must be non-null.
		if ("en_US".compareTo(languange)==0){
			langIndex = HPNS_LANG_ENGLISH;
			
		}else if ("zh_TW".compareTo(languange)==0){
			langIndex = HPNS_LANG_TR_CHINESE;
			
		}else if ("zh_CN".compareTo(languange)==0){
			langIndex = HPNS_LANG_SM_CHINESE;
			
		}else if ("th_TH".compareTo(languange)==0){
			langIndex = HPNS_LANG_THAI;
			
		}else if ("es_ES".compareTo(languange)==0){
			langIndex = HPNS_LANG_SPANISH;
			
		}else if ("fr_FR".compareTo(languange)==0){
			langIndex = HPNS_LANG_FRENCH;
			
		}else if ("de_DE".compareTo(languange)==0){
			langIndex = HPNS_LANG_GERMAN;
			
		}else if ("ru_RU".compareTo(languange)==0){
			langIndex = HPNS_LANG_RUSSIAN;
			
		}else if ("it_IT".compareTo(languange)==0){
			langIndex = HPNS_LANG_ITALIAN;
			
		}else if ("ar_SA".compareTo(languange)==0){
			langIndex = HPNS_LANG_ARABIC;
			
		}else if ("pt_PT".compareTo(languange)==0){
			langIndex = HPNS_LANG_PORTUGUESE;
			
		}else if ("tr_TR".compareTo(languange)==0){
			langIndex = HPNS_LANG_TURKISH;
			
		}else if ("vi_VN".compareTo(languange)==0){
			langIndex = HPNS_LANG_VIETNAMESE;
			
		}else if ("id_ID".compareTo(languange)==0){
			langIndex = HPNS_LANG_INDONESIAN;
			
		}else if ("ms_MY".compareTo(languange)==0){
			langIndex = HPNS_LANG_MALAY;
			
		}else if ("hi_IN".compareTo(languange)==0){
			langIndex = HPNS_LANG_HINDI;
			
		}else if ("da_DK".compareTo(languange)==0){
			langIndex = HPNS_LANG_DANISH;
			
		}else if ("cs_CZ".compareTo(languange)==0){
			langIndex = HPNS_LANG_CZECH;
			
		}else if ("pl_PL".compareTo(languange)==0){
			langIndex = HPNS_LANG_POLISH;
			
		}else if ("hu_HU".compareTo(languange)==0){
			langIndex = HPNS_LANG_HUNGARIAN;
			
		}else if ("fi_FI".compareTo(languange)==0){
			langIndex = HPNS_LANG_FINNISH;
			
		}else if ("nb_NO".compareTo(languange)==0){
			langIndex = HPNS_LANG_NORWEGIAN;
			
		}else if ("sk_SK".compareTo(languange)==0){
			langIndex = HPNS_LANG_SLOVAK;
			
		}else if ("nl_NL".compareTo(languange)==0){
			langIndex = HPNS_LANG_DUTCH;
			
		}else if ("sv_SE".compareTo(languange)==0){
			langIndex = HPNS_LANG_SWEDISH;
			
		}else if ("hr_HR".compareTo(languange)==0){
			langIndex = HPNS_LANG_CROATIAN;
			
		}else if ("ro_RO".compareTo(languange)==0){
			langIndex = HPNS_LANG_ROMANIAN;
			
		}else if ("sl_SI".compareTo(languange)==0){
			langIndex = HPNS_LANG_SLOVENIAN;
			
		}else if ("el_GR".compareTo(languange)==0){
			langIndex = HPNS_LANG_GREEK;
			
		}else if ("he_IL".compareTo(languange)==0){
			langIndex = HPNS_LANG_HEBREW;
			
		}else if ("bg_BG".compareTo(languange)==0){
			langIndex = HPNS_LANG_BULGARIAN;
			
		}else if ("mr_IN".compareTo(languange)==0){
			langIndex = HPNS_LANG_MARATHI;
			
		}else if ("ps_IR".compareTo(languange)==0){
			langIndex = HPNS_LANG_PERSIAN;
			
		}else if ("ur_PK".compareTo(languange)==0){
			langIndex = HPNS_LANG_URDU;
			
		}else if ("ta_IN".compareTo(languange)==0){
			langIndex = HPNS_LANG_TAMIL;
			
		}else if ("be_IN".compareTo(languange)==0){
			langIndex = HPNS_LANG_BENGALI;
			
		}else if ("pa_IN".compareTo(languange)==0){
			langIndex = HPNS_LANG_PUNJABI;
			
		}else if ("te_IN".compareTo(languange)==0){
			langIndex = HPNS_LANG_TELUGU;
			
		}else if ("uk_UA".compareTo(languange)==0){
			langIndex = HPNS_LANG_UKRAINIAN;
			
		}else if ("gu_IN".compareTo(languange)==0){
			langIndex = HPNS_LANG_GUJARATI;
			
		}else if ("kn_IN".compareTo(languange)==0){
			langIndex = HPNS_LANG_KANNADA;
			
		}else if ("zu_SZ".compareTo(languange)==0){
			langIndex = HPNS_LANG_ZULU;
			
		}else if ("xh_ZA".compareTo(languange)==0){
			langIndex = HPNS_LANG_XHOSA;
			
		}else if ("sw_TZ".compareTo(languange)==0){
			langIndex = HPNS_LANG_SWAHILI;
			
		}else if ("af_NA".compareTo(languange)==0){
			langIndex = HPNS_LANG_AFRIKAANS;
			
		}else if ("lt_LT".compareTo(languange)==0){
			langIndex = HPNS_LANG_LITHUANIAN;
			
		}else if ("lv_LV".compareTo(languange)==0){
			langIndex = HPNS_LANG_LATVIAN;
			
		}else if ("et_EE".compareTo(languange)==0){
			langIndex = HPNS_LANG_ESTONIAN;
			
		}else if ("hy_AM".compareTo(languange)==0){
			langIndex = HPNS_LANG_ARMENIAN;
			
		}else if ("ka_GE".compareTo(languange)==0){
			langIndex = HPNS_LANG_GEORGIAN;
			
		}else if ("mo_MD".compareTo(languange)==0){
			langIndex = HPNS_LANG_MOLDOVAN;
			
		}else if ("ml_IN".compareTo(languange)==0){
			langIndex = HPNS_LANG_MALAYALAM;
			
		}else if ("or_IN".compareTo(languange)==0){
			langIndex = HPNS_LANG_ORIYA;
			
		}else if ("sq_SQ".compareTo(languange)==0){
			// The Albanian branch matches only the exact literal "sq_SQ", so any other region
			// suffix on "sq" returns "0".
			langIndex = HPNS_LANG_ALBANIAN;
			
		}else if ("as_IN".compareTo(languange)==0){
			langIndex = HPNS_LANG_ASSAMESE;
			
		}else if ("az_AZ".compareTo(languange)==0){
			langIndex = HPNS_LANG_AZERBAIJANI;
			
		}else if ("zh_HK".compareTo(languange)==0){
			langIndex = HPNS_LANG_HK_CHINESE;
			
		}else if ("ca_CA".compareTo(languange)==0){
			langIndex = HPNS_LANG_CATALAN;
			
		}else if ("fr_CA".compareTo(languange)==0){
			langIndex = HPNS_LANG_CA_FRENCH;
			
		}else if ("is_IS".compareTo(languange)==0){
			langIndex = HPNS_LANG_ICELANDIC;
			
		}else if ("es_SA".compareTo(languange)==0){
			langIndex = HPNS_LANG_SA_SPANISH;
			
		}else if ("mk_MK".compareTo(languange)==0){
			langIndex = HPNS_LANG_MACEDONIAN;
			
		}else if ("pt_BZ".compareTo(languange)==0){
			langIndex = HPNS_LANG_SA_PORTUGUESE;
			
		}else if ("sr_SR".compareTo(languange)==0){
			langIndex = HPNS_LANG_SERBIAN;
			
		}else if ("st_ST".compareTo(languange)==0){
			langIndex = HPNS_LANG_SESOTHO;
			
		}else if ("tl_TL".compareTo(languange)==0){
			langIndex = HPNS_LANG_TAGALOG;
			
		}else if ("en_UK".compareTo(languange)==0){
			langIndex = HPNS_LANG_UK_ENGLISH;
			
		}else if ("ha_HA".compareTo(languange)==0){
			langIndex = HPNS_LANG_HAUSA;
			
		}else if ("yo_YO".compareTo(languange)==0){
			langIndex = HPNS_LANG_YORUBA;
			
		}else if ("eu_ES".compareTo(languange)==0){
			langIndex = HPNS_LANG_BASQUE;
			
		}else if ("fil_PH".compareTo(languange)==0){
			langIndex = HPNS_LANG_FILIPINO;
			
		}else if ("gl_ES".compareTo(languange)==0){
			langIndex = HPNS_LANG_GALICIAN;
			
		}else if ("ig_NG".compareTo(languange)==0){
			langIndex = HPNS_LANG_IGBO;
			
		}else if ("ga_IE".compareTo(languange)==0){
			langIndex = HPNS_LANG_IRISH;
			
		}else if ("my_IN".compareTo(languange)==0){
			langIndex = HPNS_LANG_MYANMAR;
			
		}else if ("lo_IN".compareTo(languange)==0){
			langIndex = HPNS_LANG_LAO;
			
		}else if ("km_IN".compareTo(languange)==0){
			langIndex = HPNS_LANG_KHMER;
			
		}else if ("ko_KR".compareTo(languange)==0){
			// This is the last branch. A string that gets past it leaves langIndex at the default
			// "0".
			langIndex = HPNS_LANG_KOREAN;
		}
		
		// Exactly one branch or the default sets langIndex, and the method returns it as is.
		return langIndex;
	}

};
