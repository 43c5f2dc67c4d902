/*
 * Checks movie sources for the receiver. It reports which audio codecs the bundled FFmpeg decoder
 * supports, and rewrites a controller-supplied HTTP URL so its host is a resolved address. URL
 * handling accepts only plain http with a host. It fails unless every address the host resolves to
 * is site-local, link-local, loopback or unique-local.
 */
package app.playlist;

import C.I_2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.decoder.ffmpeg.FfmpegLibrary;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MediaUtils {
    /**
     * Each pair holds the short codec name reported to controllers and the MIME type checked with
     * FFmpeg. The order here is the order of the reported list.
     */
    public static final String[][] audioCodecs = {
            {"aac", "audio/mp4a-latm"},
            {"mp3", "audio/mpeg"},
            {"ac3", "audio/ac3"},
            {"eac3", "audio/eac3"},
            {"dts", "audio/vnd.dts"},
            {"truehd", "audio/true-hd"},
            {"opus", "audio/opus"},
            {"vorbis", "audio/vorbis"},
            {"flac", "audio/flac"},
            {"alac", "audio/alac"}
    };

    @Nullable
    public static JSONObject getCapabilities(boolean enabled, I_2 deviceCapabilities) throws JSONException {
        if (!enabled) {
            return null;
        } else {
            JSONArray codecNames = new JSONArray();
            for (String[] codec : audioCodecs)
                if (FfmpegLibrary.supportsFormat(codec[1]))
                    codecNames.put(codec[0]);
            return codecNames.length() == 0 ? null : new JSONObject().put("version", 1).put("containers", new JSONArray().put("matroska").put("mp4")).put("audioCodecs", codecNames);
        }
    }

    public static boolean isLocalNetworkAddress(@NonNull InetAddress address) {
        byte[] raw = address.getAddress();
        // Unique-local IPv6 is fc00::/7. Masking with 0xfe maps both 0xfc and 0xfd to 0xfc; for
        // fd12::1, 0xfd & 0xfe is 0xfc. IPv4 addresses have 4 bytes and skip this test.
        boolean uniqueLocalIpv6 = (raw.length == 16 && (raw[0] & 0xfe) == 0xfc);
        // Wildcard and multicast addresses are refused even when another test would accept them.
        return !address.isAnyLocalAddress() && !address.isMulticastAddress() && (address.isSiteLocalAddress() || address.isLinkLocalAddress() || address.isLoopbackAddress() || uniqueLocalIpv6);
    }

    @NonNull
    public static String toLocalHttpUrl(@Nullable String value) throws URISyntaxException, UnknownHostException {
        // Values over 8192 chars are refused before parsing.
        if (value == null || value.length() > 8192)
            throw new IllegalArgumentException("Invalid movie URL");
        URI url = new URI(value);
        // Port 0 and ports above 65535 are refused; -1 means no port was given and is allowed.
        if (!"http".equalsIgnoreCase(url.getScheme()) || url.getHost() == null || url.getUserInfo() != null || url.getFragment() != null || url.getPort() == 0 || url.getPort() > 65535)
            throw new IllegalArgumentException("Use a local-network HTTP movie URL");
        String host = url.getHost();
        // URI returns IPv6 hosts in brackets, which are stripped before lookup.
        InetAddress[] addresses = InetAddress.getAllByName(host.startsWith("[") ? host.substring(1, host.length() - 1) : host);
        InetAddress address = null;
        // One non-local address fails the whole URL. Among the local ones, the last IPv4 address
        // is kept; with none, the first address is kept.
        for (InetAddress candidate : addresses) {
            if (!isLocalNetworkAddress(candidate))
                throw new IllegalArgumentException("Movie URL must stay on your local network");
            if (address == null || candidate instanceof Inet4Address)
                address = candidate;
        }
        if (address == null)
            throw new IllegalArgumentException("Movie server could not be found");
        String authority = address.getHostAddress();
        if (authority == null)
            throw new IllegalArgumentException("Movie server has no address");
        // IPv6 literals are bracketed and the scope separator is escaped. Example: fe80::1%wlan0
        // becomes [fe80::1%25wlan0].
        if (authority.contains(":"))
            authority = "[" + authority.replace("%", "%25") + "]";
        return "http://" + authority + (url.getPort() < 0 ? "" : ":" + url.getPort()) + (url.getRawPath() == null || url.getRawPath().isEmpty() ? "/" : url.getRawPath()) + (url.getRawQuery() == null ? "" : "?" + url.getRawQuery());
    }
}
