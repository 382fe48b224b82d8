/*
 * Carries a status/msg answer with an optional about_details text, the shape FetchAboutAppService
 * parses with Gson.
 */
package com.norvono.comman.services.gsonvo;

/**
 * Holds a plain status/msg answer (signup, profile update, about us)
 */
public class GetSignupData {

    public GetSignup data;

    public GetSignupData() {
    }

    public GetSignup getData() {
        return data;
    }

    public void setData(GetSignup data) {
        this.data = data;
    }

    public static class GetSignup {
        /**
         * Gson builds this through the no-argument constructor, so keys missing from the JSON
         * leave these as empty strings rather than null.
         */
        public String status = "";
        public String msg = "";
        public String about_details = "";

        public GetSignup() {
        }

        public String getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public String getAbout_details() {
            return about_details;
        }
    }
}
