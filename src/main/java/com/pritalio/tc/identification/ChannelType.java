package com.pritalio.tc.identification;

/**
 * The payment channel of the build: Google Play or the Efun web wallet.
 */
public enum ChannelType {
	Efun_Google, Efun_Efun
}
