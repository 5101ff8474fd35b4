/*
 * Holds two lists from one reply that share a single row type. The vehicles list uses vehicleName
 * and the routes list uses routeName, and both carry an id.
 */
package com.belbevo.sksps.domains;

import java.util.ArrayList;

/**
 * The vehicles and routes a transport in-charge can run a trip with.
 */
public class TranportVehicleRouteData {
    private ArrayList<RouteDetailData> vehicles;
    private ArrayList<RouteDetailData> routes;

    public ArrayList<RouteDetailData> getVehicles() {
        return vehicles;
    }

    public ArrayList<RouteDetailData> getRoutes() {
        return routes;
    }

    /**
     * A vehicle (vehicleName) or a route (routeName), with its id.
     */
    public static class RouteDetailData {
        /**
         * The id is a string, so it is passed on as text without any parsing.
         */
        private String id;
        private String vehicleName;
        private String routeName;

        public String getId() {
            return id;
        }

        public String getVehicleName() {
            return vehicleName;
        }

        public String getRouteName() {
            return routeName;
        }
    }
}
