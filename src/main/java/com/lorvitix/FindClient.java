/*
 * Builds a Thrift FindService client that speaks the compact protocol over HTTP, using the
 * "find.url" system property or a default endpoint. Callers close thc after each call.
 */
package com.lorvitix;

import com.galnero.service.FindService;

import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.THttpClient;
import org.apache.thrift.transport.TTransportException;

/**
 * 服务器连接
 * 
 * */
public class FindClient {
	public FindService.Client client;
	public THttpClient thc = null;
	public FindClient() {
		String formalUrl = System.getProperty("find.url", "http://i.service.example:2020/findCompactAndroidServlet");
		try {
			thc = new THttpClient(formalUrl);
		} catch (final TTransportException e) {
			// Transport creation failure becomes an unchecked exception, so the constructor
			// declares no checked one.
			throw new IllegalStateException("Cannot create HTTP transport for " + formalUrl, e);
		}
		final TProtocol loPFactory = new TCompactProtocol(thc);
		client = new FindService.Client(loPFactory);
	}
}
