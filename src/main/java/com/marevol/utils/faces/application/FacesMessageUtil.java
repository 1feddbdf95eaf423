/*
 * Queues global messages at info, warn or error severity on the current FacesContext. All public
 * helpers pass through one private method, and a missing detail becomes null.
 */
package com.marevol.utils.faces.application;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

/**
 * Adds global messages to the current FacesContext.
 * 
 */
public class FacesMessageUtil {

    public static void addInfoMessage(String summary) {
        addInfoMessage(summary, null);
    }

    public static void addInfoMessage(String summary, String detail) {
        addMessage(FacesMessage.SEVERITY_INFO, summary, detail);
    }

    public static void addWarnMessage(String summary) {
        addMessage(FacesMessage.SEVERITY_WARN, summary, null);
    }

    public static void addErrorMessage(String summary, String detail) {
        addMessage(FacesMessage.SEVERITY_ERROR, summary, detail);
    }

    private static void addMessage(FacesMessage.Severity severity, String summary, String detail) {
        // A null client id makes the message global rather than tied to a component. Outside a
        // faces request, getCurrentInstance returns null and this line throws.
        FacesContext.getCurrentInstance().addMessage(null,
                new FacesMessage(severity, summary, detail));
    }
}
