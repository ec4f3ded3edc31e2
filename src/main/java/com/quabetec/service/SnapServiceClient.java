/*
 * Opens a Thrift client over HTTP using the compact protocol. open checks connectivity, builds the
 * transport from the snap.url property or its default, stores it in thc and returns a
 * SnapService.Client bound to it. close releases that transport. Calling open twice replaces thc,
 * so close then affects only the latest transport.
 */
package com.quabetec.service;

import android.content.Context;

import com.lorvitix.network;
import com.lorvitix.tool.NoNetWorkException;

import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.transport.THttpClient;
import org.apache.thrift.transport.TTransportException;

/**
 * SnapService 服务器连接
 * */
public class SnapServiceClient {
	private THttpClient thc = null;

	public SnapService.Client open(Context context) throws NoNetWorkException, TTransportException {
		// Without a network it throws NoNetWorkException before any transport is built, leaving
		// thc unchanged.
		if (!network.isNetworkAvailable(context)) {
			throw new NoNetWorkException();
		}
		thc = new THttpClient(System.getProperty("snap.url", "http://i.service.example:2020/snapCompactAndroidServlet"));
		return new SnapService.Client(new TCompactProtocol(thc));
	}

	public void close() {
		if (thc != null) {
			thc.close();
		}
	}
}
