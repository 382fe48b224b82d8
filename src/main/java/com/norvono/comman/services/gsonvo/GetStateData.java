/*
 * Carries the states of a country: data holds GetState with status, msg and a list of StateDetail
 * rows, each a region id, name and code, all as text.
 */
package com.norvono.comman.services.gsonvo;

import java.util.List;

/**
 * Holds the states (regions) of a country
 */
public class GetStateData {

    public GetState data;

    public GetStateData() {
    }

    public GetState getData() {
        return data;
    }

    public void setData(GetState data) {
        this.data = data;
    }

    public static class GetState {
        public String status = "";
        public String msg = "";
        /**
         * Null until set, unlike status and msg, which start as empty strings.
         */
        public List<StateDetail> detail;

        public GetState() {
        }

        public String getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public List<StateDetail> getDetails() {
            return detail;
        }
    }

    public static class StateDetail {
        /**
         * code has no getter; only name and region_id are exposed through methods.
         */
        public String region_id, name, code;

        public StateDetail() {
        }

        public String getName() {
            return name;
        }

        public String getRegion_id() {
            return region_id;
        }
    }
}
