package com.jalrorel.game.dochki2.free;

/**
 * The licence service's signed data: "code|nonce|package|versionCode|userId|timestamp[:extras]".
 */
final class ServerResponse
{
    int responseCode;
    int nonce;
    String packageName;
    String versionCode;

    static ServerResponse parse(String signedData)
    {
        int colon = signedData.indexOf(':');
        String[] fields = (colon == -1 ? signedData : signedData.substring(0, colon)).split("\\|");
        if (fields.length < 6) {
            throw new IllegalArgumentException("Wrong number of fields.");
        }
        ServerResponse data = new ServerResponse();
        data.responseCode = Integer.parseInt(fields[0]);
        data.nonce = Integer.parseInt(fields[1]);
        data.packageName = fields[2];
        data.versionCode = fields[3];
        return data;
    }
}
