package nl.rendalio.bliss.presentation;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "nl.rendalio.bliss.presentation";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR_brand = "bliss";

  public static final String FLAVOR_env = "production";

  public static final String FLAVOR = "blissProduction";

  public static final Boolean FEATURE_ACCOUNT = true;

  public static final Boolean FEATURE_VOICECONTROL = true;

  public static final Boolean FEATURE_WHITELABEL = true;

  public static final Boolean HELP_LINKS_ENABLED = false;

  public static final Boolean NEW_BLIND_SETUP = true;

  public static final Boolean NEW_CONTROL_BUTTONS = true;

  public static final Boolean TIMER_SYNC = true;

  public static final Boolean TIMER_SYNC_ON_BLIND_SETUP = true;

  public static final Boolean VENETIAN_TILT_CONTROLS = true;

  public static final int FEATURE_MAXBLINDS = 5;

  public static final int FEATURE_MAXROOMS = 8;

  public static final int FEATURE_MAXTIMERS = 1;
}
