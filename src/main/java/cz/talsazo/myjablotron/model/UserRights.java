package cz.talsazo.myjablotron.model;

/**
 * Rights a device can be shared with.
 */
public class UserRights {

    /**
     * Roles of a shared user; the names are the server's role values.
     */
    public enum AccesRights {
        read,
        write,
        custom,
        share;

        /**
         * Null or an unknown role gives null.
         */
        public static AccesRights getRights(String role) {
            if (role == null) {
                return null;
            }
            for (AccesRights rights : values()) {
                if (rights.name().equals(role)) {
                    return rights;
                }
            }
            return null;
        }
    }
}
