// Stand-in for AgentWeb (com.just.agentweb, not served by Maven Central), with only the members this app calls.
package com.just.agentweb;

/** A created AgentWeb, ready to load. */
public class PreAgentWeb {
    private final AgentWeb agentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    public PreAgentWeb ready() {
        return this;
    }

    public AgentWeb get() {
        return agentWeb;
    }

    public AgentWeb go(String url) {
        return agentWeb.go(url);
    }
}
