// Stand-in for the IQ server's client library, which can't be had here: credentials for the server or proxy.
package com.telralix.insight.client.utils;

public abstract class Authentication {
}
