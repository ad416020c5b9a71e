package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * Part of the backend stand-in (BackendServer): the role's VIP and review windows that
 * SdkCenterManger asks for (?ct=sdk_center&ac=show_vip / get_like), computed from the role it is
 * sent (a request without a role id is answered code 1), and the promotional images they name
 * (/union/image/NAME.png?w=&h=, a PNG of that size in a colour computed from NAME) that the union
 * bridge's dialog loads through universal-image-loader.
 */
class UnionRoutes {
    static Object answer(BackendServer.Request request) {
        if (request.is("sdk_center", "show_vip")) {
            return window(request, true);
        }
        if (request.is("sdk_center", "get_like")) {
            return window(request, false);
        }
        if (request.path.startsWith("/union/image/") && request.path.endsWith(".png")) {
            return image(request.path.substring("/union/image/".length(), request.path.length() - 4),
                    size(request.query.get("w")), size(request.query.get("h")));
        }
        return null;
    }

    private static String window(BackendServer.Request request, boolean vip) {
        String roleId = request.param("role_id");
        String roleName = request.param("role_name");
        try {
            if (roleId == null || roleId.isEmpty()) {
                return new JSONObject().put("code", 1).put("msg", "角色不存在").toString();
            }
            String role = URLEncoder.encode(roleId, StandardCharsets.UTF_8);
            JSONObject data = new JSONObject();
            if (vip) {
                data.put("qr_code", BackendServer.BASE_URL + "union/image/vip_" + role + ".png?w=160&h=160");
                data.put("text", roleName + "，VIP" + request.param("vip") + " 专属客服为您服务");
                data.put("ext", new JSONObject().put("vip", request.param("vip")).put("server_id", request.param("server_id")).toString());
            } else {
                data.put("link", BackendServer.BASE_URL + "union/review?role_id=" + role);
                data.put("text", roleName + "，玩到 " + request.param("role_level") + " 级了，给游戏评个分吧");
                data.put("background_url", BackendServer.BASE_URL + "union/image/like_" + role + ".png?w=300&h=200");
            }
            return new JSONObject().put("code", 0).put("msg", "ok").put("data", data).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int size(String value) {
        try {
            return Math.max(1, Math.min(1024, Integer.parseInt(value)));
        } catch (NumberFormatException e) {
            return 64;
        }
    }

    private static byte[] image(String name, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = name.hashCode() & 0xFFFFFF;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
