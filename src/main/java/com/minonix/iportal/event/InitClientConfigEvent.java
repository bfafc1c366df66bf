package com.minonix.iportal.event;

/** Posted once the client config from the server is stored. */
public class InitClientConfigEvent {
}
