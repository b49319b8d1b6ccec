// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.localSkillService.config;

import com.solvavan.platforms.core.config.EngineConfiguration;

public class LocalSkillServiceConfiguration {
    public static EngineConfiguration createLocalSkillServiceConfig(String lssSocket, String erSocket) { return new EngineConfiguration("localSkillService", lssSocket, erSocket); }
}
