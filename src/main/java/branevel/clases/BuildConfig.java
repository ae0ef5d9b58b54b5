package branevel.clases;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
