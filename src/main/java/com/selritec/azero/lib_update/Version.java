/*
 * Holds the parsed version.json; Gson fills fields whose names equal the JSON keys, so renaming a
 * field stops that key from being read. HeadsetVersionChecker reads only update and
 * current_img_version, and logs the rest through toString.
 */
package com.selritec.azero.lib_update;

import java.util.List;

class Version {
    /**
     * code : 200
     * message : success
     * current_version : V3.1
     * current_version_code : 3.1
     * update : 更新信息
     * ios_current_version : V3.1
     * ios_current_version_code : 3.1
     * ios_update : 更新信息
     * current_img_version : [{"SelriTec_TA_PRO":"1.1.0.0","md5":"..."},{"SelriTec_TA_PRO":"1.2.0.0","md5":"..."}]
     */

    public int code;
    public String message;
    public String current_version;
    /**
     * Declared as a double, so a non-numeric value in the JSON makes fromJson throw, which the
     * checker treats as no update; the iOS code is a String and accepts any text.
     */
    public double current_version_code;
    public String update;
    public String ios_current_version;
    public String ios_current_version_code;
    public String ios_update;
    public List<CurrentImgVersionBean> current_img_version;

    /**
     * Used when the checker logs the parsed file.
     */
    @Override
    public String toString() {
        return "Version{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", current_version='" + current_version + '\'' +
                ", current_version_code=" + current_version_code +
                ", update='" + update + '\'' +
                ", ios_current_version='" + ios_current_version + '\'' +
                ", ios_current_version_code='" + ios_current_version_code + '\'' +
                ", ios_update='" + ios_update + '\'' +
                ", current_img_version=" + current_img_version +
                '}';
    }

    /**
     * One image entry: a version string of four dotted numbers, compared with the local version,
     * and the MD5 of that image.
     */
    public static class CurrentImgVersionBean {
        /**
         * SelriTec_TA_PRO : 1.1.0.0
         * md5 : ...
         */

        public String SelriTec_TA_PRO;
        /**
         * Passed to updateCallback along with the result of the version comparison.
         */
        public String md5;

        @Override
        public String toString() {
            return "CurrentImgVersionBean{" +
                    "ta_pro='" + SelriTec_TA_PRO + '\'' +
                    ", md5='" + md5 + '\'' +
                    '}';
        }
    }
}
