/*
 * Maps between two-letter language codes and the app's language keys, and applies the chosen
 * language. The key is persisted under LANG_KEY through StoreHelper. getLanguage and
 * createLanguageAwareContext both treat an empty stored value as unset, pick a supported key from
 * the device language via getSupportedLanguage, and save it. getLangFromKey turns a stored key
 * back into a code, which createLanguageAwareContext turns into a Locale applied to a new
 * configuration context. Unsupported languages and unknown keys both fall back to English.
 */
package cz.talsazo.myjablotron.common;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class LocalizationHelper
{

    /** key for accessing the language preferences */
    public static final String LANG_KEY = Application.getStringData( R.string.language_key );

    /**
     * Returns the country of the application's current configuration locale in lowercase.
     *
     * @return Two-letter country code in lowercase.
     */
    public static String getCountry()
    {

        // Reads the country from the resources' current configuration, not from the stored
        // language key; for example, a cs_CZ locale yields "cz".
        return Application.getApplication().getResources().getConfiguration().locale.getCountry().toLowerCase();
    }

    /**
     * Returns the two-letter language code. If a language key is stored in the preferences, its code is returned,
     * else the device's language is stored (or English if it is not supported by the application) and returned.
     *
     * @return Two-letter language code.
     */


    public static String getLanguage()
    {
        // This holds a language key, not a language code; it is converted by getLangFromKey before
        // being returned.
        String defaultValue = StoreHelper.INSTANCE.getString(LANG_KEY);
        String lang;

        // On an empty stored value the device language is mapped and saved, so later calls take
        // the else branch. For example, a device language of "de" stores the German key and
        // returns "de", while "ja" stores the English key and returns "en".
        if( "".equals( defaultValue ))
        {
            lang = getSupportedLanguage( Locale.getDefault().getLanguage());
            setLanguage(lang);
        }
        else
        {
            lang = defaultValue;
        }
        // Both branches hold a key, so the result is always one of the two-letter codes from
        // getLangFromKey, with "en" for any unrecognized stored key.
        return getLangFromKey(lang);

    }

    /**
     * Stores the application's language key in the preferences.
     *
     * @param lang the language key
     */
    public static void setLanguage( String lang)
    { StoreHelper.INSTANCE.saveString( LANG_KEY, lang ); }

    //---------------------------------------------------------------------------------------------------
    //								 Methods for locale manipulation
    //---------------------------------------------------------------------------------------------------

    /**
     * Returns the application's language key for the given language code.
     *
     * @param lang Two-letter language code.
     *
     * @return the key of the given lang, if it is supported. If not, the English key is returned.
     */
    public static String getSupportedLanguage( String lang )
    {
        // Compares against each supported code in turn. lang must be non-null, since calling
        // equals on null throws NullPointerException. The returned keys come from string
        // resources, so their values are defined outside this class.
        if( lang.equals( "cs" ) )
        {
            return Application.getStringData( R.string.lang_cs_key );
        }
        else if( lang.equals( "da" ) )
        {
            return Application.getStringData( R.string.lang_da_key );
        }
        else if( lang.equals( "de" ) )
        {
            return Application.getStringData( R.string.lang_de_key );
        }
        else if( lang.equals( "el" ) )
        {
            return Application.getStringData( R.string.lang_el_key );
        }
        else if( lang.equals( "es" ) )
        {
            return Application.getStringData( R.string.lang_es_key );
        }
        else if( lang.equals( "fi" ) )
        {
            return Application.getStringData( R.string.lang_fi_key );
        }
        else if( lang.equals( "fr" ) )
        {
            return Application.getStringData( R.string.lang_fr_key );
        }
        else if( lang.equals( "hu" ) )
        {
            return Application.getStringData( R.string.lang_hu_key );
        }
        else if( lang.equals( "it" ) )
        {
            return Application.getStringData( R.string.lang_it_key );
        }
        else if( lang.equals( "nl" ) )
        {
            return Application.getStringData( R.string.lang_nl_key );
        }
        else if( lang.equals( "no" ) )
        {
            return Application.getStringData( R.string.lang_no_key );
        }
        else if( lang.equals( "pl" ) )
        {
            return Application.getStringData( R.string.lang_pl_key );
        }
        else if( lang.equals( "pt" ) )
        {
            return Application.getStringData( R.string.lang_pt_key );
        }
        else if( lang.equals( "ro" ) )
        {
            return Application.getStringData( R.string.lang_ro_key );
        }
        else if( lang.equals( "ru" ) )
        {
            return Application.getStringData( R.string.lang_ru_key );
        }
        else if( lang.equals( "tr" ) )
        {
            return Application.getStringData( R.string.lang_tr_key );
        }
        else if( lang.equals( "sk" ) )
        {
            return Application.getStringData( R.string.lang_sk_key );
        }
        else if( lang.equals( "sl" ) )
        {
            return Application.getStringData( R.string.lang_sl_key );
        }
        else if( lang.equals( "sr" ) )
        {
            return Application.getStringData( R.string.lang_sr_key );
        }
        else if( lang.equals( "sv" ) )
        {
            return Application.getStringData( R.string.lang_sv_key );
        }
        else if( lang.equals( "uk" ) )
        {
            return Application.getStringData( R.string.lang_uk_key );
        }
        else if( lang.equals( "vi" ) )
        {
            return Application.getStringData( R.string.lang_vi_key );
        }
        else
        {
            // Any code not matched exactly above falls through to the English key; for example,
            // "pt-BR" does not equal "pt".
            return Application.getStringData( R.string.lang_en_key );
        }
    }

    /**
     *
     * @param langKey lang key
     *
     * @return actual lang code
     */
    public static String getLangFromKey( String langKey)
    {
        // Inverse of getSupportedLanguage: each branch re-reads a key from string resources and
        // returns its code on an exact match, checking the same languages in the same order.
        if( langKey.equals( Application.getStringData( R.string.lang_cs_key ) ) )
        {
            return "cs" ;
        }
        else if( langKey.equals( Application.getStringData( R.string.lang_da_key ) ) )
        {
            return "da" ;
        }
        else if( langKey.equals( Application.getStringData( R.string.lang_de_key ) ) )
        {
            return "de" ;
        }
        else if( langKey.equals( Application.getStringData( R.string.lang_el_key ) ) )
        {
            return "el" ;
        }
        else if( langKey.equals( Application.getStringData( R.string.lang_es_key ) ) )
        {
            return "es" ;
        }
        else if( langKey.equals( Application.getStringData( R.string.lang_fi_key ) ) )
        {
            return "fi" ;
        }
        else if( langKey.equals( Application.getStringData( R.string.lang_fr_key ) ) )
        {
            return "fr" ;
        }
        else if( langKey.equals( Application.getStringData( R.string.lang_hu_key ) ) )
        {
            return "hu" ;
        }
        else if( langKey.equals( Application.getStringData( R.string.lang_it_key ) ) )
        {
            return "it" ;
        }
        else if( langKey.equals( Application.getStringData( R.string.lang_nl_key ) ) )
        {
            return "nl" ;
        }
        else if( langKey.equals( Application.getStringData( R.string.lang_no_key ) ) )
        {
            return "no" ;
        }
        else if( langKey.equals( Application.getStringData( R.string.lang_pl_key ) ) )
        {
            return "pl" ;
        }
        else if( langKey.equals( Application.getStringData( R.string.lang_pt_key ) ) )
        {
            return "pt" ;
        }
        else if( langKey.equals( Application.getStringData( R.string.lang_ro_key ) ) )
        {
            return "ro" ;
        }
        else if( langKey.equals( Application.getStringData( R.string.lang_ru_key ) ) )
        {
            return "ru" ;
        }
        else if( langKey.equals( Application.getStringData( R.string.lang_tr_key ) ) )
        {
            return "tr" ;
        }
        else if( langKey.equals( Application.getStringData( R.string.lang_sk_key ) ) )
        {
            return "sk" ;
        }
        else if( langKey.equals( Application.getStringData( R.string.lang_sl_key ) ) )
        {
            return "sl" ;
        }
        else if( langKey.equals( Application.getStringData( R.string.lang_sr_key ) ) )
        {
            return "sr" ;
        }
        else if( langKey.equals( Application.getStringData( R.string.lang_sv_key ) ) )
        {
            return "sv" ;
        }
        else if( langKey.equals( Application.getStringData( R.string.lang_uk_key ) ) )
        {
            return "uk" ;
        }
        else if( langKey.equals( Application.getStringData( R.string.lang_vi_key ) ) )
        {
            return "vi" ;
        }
        else
        {
            // A key that matches none of the resources above, the English key among them, yields
            // "en".
            return "en" ;
        }
    }

    public static Context createLanguageAwareContext(Context baseContext)
    {
        // Resolves the preference key from baseContext's resources; LANG_KEY reads the same
        // language_key resource through Application.
        String lang = StoreHelper.INSTANCE.getString(baseContext.getString(R.string.language_key));
        Log.d("DefaultLanguage", "lang: " + lang);
        //determine default language
        if(lang.equals(""))
        {
            // On first run the default key is saved, but the base context is returned unchanged,
            // so the chosen locale only takes effect when a context is next created from the
            // stored key.
            String newSetting = getSupportedLanguage( Locale.getDefault().getLanguage());
            setLanguage( newSetting);
            Log.d("DefaultLanguage", "language.equals(\"\"): -> " + newSetting);
            return baseContext;
        }
        Configuration config = baseContext.getResources().getConfiguration();
        // Builds a locale from the language code alone; for example, the stored Czech key gives
        // Locale("cs") with no country.
        Locale locale = new Locale(getLangFromKey(lang));
        // On API 25 and above the default LocaleList is also replaced, so the chosen locale heads
        // the process-wide list. Both branches set the locale on the configuration and build a
        // context from it.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N)
        {
            config.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            // createConfigurationContext returns a new Context whose resources use this
            // configuration, so callers must use the returned context for the language to apply.
            baseContext = baseContext.createConfigurationContext(config);
        }
        else
        {
            config.setLocale(locale);
            baseContext = baseContext.createConfigurationContext(config);
        }

        Log.d("DefaultLanguage", "else lang set: " + lang);
        return baseContext;
    }
}
