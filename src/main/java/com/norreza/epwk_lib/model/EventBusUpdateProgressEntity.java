package com.norreza.epwk_lib.model;

/**
 * Download progress of an app update in percent (0-100), posted on the EventBus with code 8.
 */
public class EventBusUpdateProgressEntity {

    public int progress;
}
