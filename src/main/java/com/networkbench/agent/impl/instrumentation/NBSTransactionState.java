package com.networkbench.agent.impl.instrumentation;

/**
 * One network transaction reported by the agent: its URL and whether it is already queued.
 */
public class NBSTransactionState {
    private String url;
    /**
     * Starts false. Nothing in this class sets it back to false once markAsEnqueue has run.
     */
    private boolean inQueue;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean ifInQueue() {
        return inQueue;
    }

    /**
     * Can only set the flag; there is no method to clear it.
     */
    public void markAsEnqueue() {
        inQueue = true;
    }

    @Override
    public String toString() {
        return "NBSTransactionState{url=" + url + ", inQueue=" + inQueue + "}";
    }
}
