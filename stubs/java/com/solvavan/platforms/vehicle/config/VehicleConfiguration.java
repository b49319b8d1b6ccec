// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.vehicle.config;

import com.solvavan.platforms.core.config.EngineConfiguration;

public class VehicleConfiguration {
    public enum VehiclePropertyType { MAKE, MODEL, TRIM, YEAR, GEOGRAPHY, VERSION, OPERATING_SYSTEM, HARDWARE_ARCH, LANGUAGE, MICROPHONE, COUNTRY_LIST, VEHICLE_IDENTIFIER }

    public static class VehicleProperty {
        public final VehiclePropertyType type;
        public final String value;

        public VehicleProperty(VehiclePropertyType type, String value) {
            this.type = type;
            this.value = value;
        }
    }

    public static EngineConfiguration createVehicleInfoConfig(VehicleProperty[] properties) { return new EngineConfiguration("vehicleInfo", (Object) properties); }
}
