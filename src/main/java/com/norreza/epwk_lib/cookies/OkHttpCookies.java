/*
 * Makes an OkHttp Cookie serializable by writing its fields by hand and building a new Cookie from
 * them on read. Both cookie fields are transient, so writeObject and readObject alone define what
 * goes into the stream. getCookies returns the rebuilt cookie when one exists, and otherwise the
 * one passed to the constructor.
 */
package com.norreza.epwk_lib.cookies;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class OkHttpCookies implements Serializable {
	private transient final Cookie cookies;
	private transient Cookie clientCookies;
	
	public OkHttpCookies(Cookie cookie) {
		this.cookies = cookie;
	}
	
	public Cookie getCookies() {
		Cookie bestCookies = cookies;
		if(clientCookies != null) {
			bestCookies = clientCookies;
		}
		return bestCookies;
	}
	
	
	/**
	 * The order of the writes here must match the order of the reads in readObject, since the
	 * stream carries no field names.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(cookies.name());
		out.writeObject(cookies.value());
		out.writeLong(cookies.expiresAt());
		out.writeObject(cookies.domain());
		out.writeObject(cookies.path());
		out.writeBoolean(cookies.secure());
		out.writeBoolean(cookies.httpOnly());
		out.writeBoolean(cookies.hostOnly());
		out.writeBoolean(cookies.persistent());
	}
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		String name = (String) in.readObject();
		String value = (String) in.readObject();
		long expiresAt = in.readLong();
		String domain = (String) in.readObject();
		String path = (String) in.readObject();
		boolean secure = in.readBoolean();
		boolean httpOnly = in.readBoolean();
		boolean hostOnly = in.readBoolean();
		
		
		Cookie.Builder builder = new Cookie.Builder()
				.name(name)
				.value(value)
				.expiresAt(expiresAt);
				
		// A hostOnly cookie is restored with hostOnlyDomain and any other with domain, so the
		// restored cookie keeps the same host matching.
		builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
		builder = builder.path(path);
		
		
		// Secure and httpOnly are applied only when true, because the builder methods take no
		// arguments and only switch the flag on.
		if(secure) {
			builder = builder.secure();
		}
		if(httpOnly) {
			builder = builder.httpOnly();
		}
		
		clientCookies = builder.build();
	}
	
}
