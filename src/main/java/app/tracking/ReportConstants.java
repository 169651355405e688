/*
 * Gives each report mode a numeric code, and each game mode is one above its normal counterpart: 1
 * against 0, and 161 against 160.
 */
package app.tracking;

/**
 * Report mode constants.
 */
public class ReportConstants {

    public enum ReportMode {
        E_UM_NORMAL(0),
        E_UM_GAME(1),
        E_DUM_NORMAL(160),
        E_DUM_GAME(161);

        public int code;

        ReportMode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
