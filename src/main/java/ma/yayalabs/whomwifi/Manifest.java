package ma.yayalabs.whomwifi;

/**
 * Permission names declared by the app, each prefixed with the package name.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission to receive Google's Cloud to Device messages
         */
        public static final String C2D_MESSAGE = "ma.yayalabs.whomwifi.permission.C2D_MESSAGE";
    }
}
