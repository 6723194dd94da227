/*
 * Signs every outgoing OkHttp request with an Authorization header derived from the client id, the
 * secret and the current time in seconds. intercept takes the time, createToken hashes it with the
 * secret, and longToBytes supplies the timestamp bytes that are both hashed and sent inside the
 * token.
 */
package com.seltetro.sdk;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class AuthHeaderInterceptor implements Interceptor {

  private String clientId;
  private String clientSecret;

  AuthHeaderInterceptor(String clientId, String clientSecret) {
    this.clientId = clientId;
    this.clientSecret = clientSecret;
  }

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    final Request originalRequest = chain.request();
    final Request.Builder builder = originalRequest.newBuilder();
    try {
      // Integer division drops milliseconds, so 1500 ms becomes 1 second.
      long nowEpochSecs = System.currentTimeMillis() / 1000;
      String token = createToken(clientId, clientSecret, nowEpochSecs);
      builder.addHeader("Authorization", "Token " + token);
    } catch (NoSuchAlgorithmException | InvalidKeyException err) {
      // On these errors the request still proceeds, only without the Authorization header.
      SeltetroLog.e("ApiHeaderInterceptor", "Error adding headers to request", err);
    }
    return chain.proceed(builder.build());
  }

  // Token is "<clientId>/<base64(timestamp bytes + first 16 bytes of HMAC-SHA512(timestamp))>".
  private String createToken(String clientId, String clientSecret, long epochSeconds) throws UnsupportedEncodingException,
      NoSuchAlgorithmException, InvalidKeyException {
    // The IllegalArgumentException thrown here is not caught by intercept, so it leaves the
    // interceptor chain.
    if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(clientSecret)) {
      throw new IllegalArgumentException("illegal id or secret");
    }

    byte[] now = longToBytes(epochSeconds);

    Mac sha512Hmac = Mac.getInstance("HmacSHA512");
    Key key = new SecretKeySpec(clientSecret.getBytes("UTF-8"), sha512Hmac.getAlgorithm());
    sha512Hmac.init(key);

    byte[] mac = sha512Hmac.doFinal(now);

    // 8 timestamp bytes plus 16 MAC bytes make 24, and Base64 of 24 bytes is exactly 32 characters
    // with no padding.
    byte[] secretM = new byte[24];
    System.arraycopy(now, 0, secretM, 0, 8);
    System.arraycopy(mac, 0, secretM, 8, 16);

    String secret = Base64.encodeToString(secretM, Base64.NO_WRAP);

    return String.format("%s/%s", clientId, secret);
  }

  // Little-endian encoding of the value.
  private byte[] longToBytes(long x) {
    // Example: 258 (0x0102) becomes {0x02, 0x01, 0, 0, 0, 0, 0, 0}.
    byte[] buffer = new byte[8];

    buffer[7] = (byte) (x >>> 56);
    buffer[6] = (byte) (x >>> 48);
    buffer[5] = (byte) (x >>> 40);
    buffer[4] = (byte) (x >>> 32);
    buffer[3] = (byte) (x >>> 24);
    buffer[2] = (byte) (x >>> 16);
    buffer[1] = (byte) (x >>> 8);
    buffer[0] = (byte) (x);

    return buffer;
  }
}
