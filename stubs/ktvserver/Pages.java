// Stand-in for the backend's web pages (app/ys/*.jsp, app/ybg/*.jsp): plain HTML built from the server's data;
// their ktv:// links are the ones WebFragment handles.
package ktvserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

final class Pages {

    static String page(KtvServer s, String path, Api.Req r, String headerUid) {
        Api api = s.api;
        Api.JsonMap u = api.user(r.get("ktv_uid") != null ? r.get("ktv_uid") : headerUid);
        Api.JsonMap cfg = (Api.JsonMap) api.data.get("config"), text = (Api.JsonMap) api.data.get("pages");
        StringBuilder b = new StringBuilder();
        switch (path) {
            case "app/ys/hongbao.jsp": {
                Api.JsonMap hb = (Api.JsonMap) cfg.get("hb");
                if (u == null) return html(hb.s("title"), "<p>请先登录后再参与推荐有礼。</p>");
                long n = api.users.values().stream().filter(x -> u.s("uid").equals(x.s("tjr"))).count();
                b.append("<p>").append(esc(hb.s("fx_help"))).append("</p><ol>");
                for (Api.JsonMap step : (List<Api.JsonMap>) hb.get("fx_step")) b.append("<li>").append(esc(step.s("title"))).append("</li>");
                b.append("</ol><p>您已推荐 ").append(n).append(" 人，累计返佣 ").append(Api.money(u.d("fc"))).append(" 元</p>")
                        .append("<p><a href=\"ktv://share.weixin\">分享给微信好友</a></p><p><a href=\"ktv://share.weixin.pyq\">分享到朋友圈</a></p>")
                        .append("<p><a href=\"ktv://share.mdm\">面对面邀请</a></p><h3>合作KTV</h3><ul>");
                for (Api.JsonMap k : api.ktvs.values())
                    if ("1".equals(k.get("sfhz"))) b.append("<li><a href=\"ktv://show.ktvmx?ktv_id=").append(k.s("ktv_id")).append("\">")
                            .append(esc(k.s("mc"))).append("</a></li>");
                return html(hb.s("title"), b.append("</ul>").toString());
            }
            case "app/ys/hongbao_mdm.jsp":
                if (u == null) return html("面对面邀请", "<p>请先登录。</p>");
                return html("面对面邀请", "<p><img width=\"240\" src=\"/" + Api.SERVICES + "image/rwm/" + u.s("uid") + "/mdm\"></p><p>请好友扫描二维码，"
                        + esc(api.yhm(u)) + "邀请您一起嗨唱</p><p><a href=\"ktv://page.back\">返回</a></p>");
            case "app/ys/tj.jsp": {
                Api.JsonMap from = api.user(r.get("i"));
                if (from == null) return html("邀请", "<p>邀请链接无效。</p>");
                String phone = r.get("sjhm");
                if (phone != null) {
                    if (!phone.matches("1\\d{10}")) b.append("<p>请输入正确的手机号码。</p>");
                    else if (api.byPhone(phone) != null) b.append("<p>该手机号已注册，直接登录App即可。</p>");
                    else {
                        api.invites.put(phone, from.s("uid"));
                        api.inviteTimes.put(phone, Api.now());
                        return html("登记成功", "<p>已登记 " + esc(phone) + "，下载App后用该手机号验证码登录即可。</p>");
                    }
                }
                return html(api.yhm(from) + "邀请您加入", b + "<p>附近KTV的价格、包厢与评价一手掌握。</p>"
                        + "<form method=\"get\" action=\"tj.jsp\"><input type=\"hidden\" name=\"i\" value=\"" + esc(from.s("uid"))
                        + "\"><input type=\"hidden\" name=\"l\" value=\"" + esc(r.get("l")) + "\">"
                        + "<input name=\"sjhm\" placeholder=\"手机号\"> <button type=\"submit\">接受邀请</button></form>");
            }
            case "app/ys/vipcz.jsp":
                if (u == null) return html("VIP会员", "<p>请先登录。</p>");
                b.append("<p>").append(api.hasRole(u, "vip") ? "您的VIP有效期至 " + Api.time((long) u.d("vip_end")) : "您还不是VIP会员").append("</p><ul>");
                for (Api.JsonMap it : (List<Api.JsonMap>) api.data.get("member_items"))
                    b.append("<li><a href=\"ktv://pay.vip?pzid=").append(it.s("pzid")).append("&amp;fy=").append(it.s("fy")).append("\">")
                            .append(esc(it.s("mc"))).append(" ").append(esc(it.s("fydw"))).append("</a> ").append(esc(it.s("sm"))).append("</li>");
                return html("VIP会员", b.append("</ul>").toString());
            case "app/ys/lab.jsp":
                b.append("<form onsubmit=\"var v=[];var c=document.querySelectorAll('input:checked');for(var i=0;i<c.length;i++)v.push(c[i].value);"
                        + "location.href='ktv://show.selectlabs?labs='+encodeURIComponent(v.join(','));return false;\">");
                for (Object lab : (List) api.data.get("ktv_labs"))
                    b.append("<p><label><input type=\"checkbox\" value=\"").append(esc(lab)).append("\">").append(esc(lab)).append("</label> <a href=\"ktv://show.selectlabs?labs=")
                            .append(URLEncoder.encode(lab.toString(), StandardCharsets.UTF_8)).append("\">只选这个</a></p>");
                return html("选择标签", b.append("<button type=\"submit\">确定</button></form>").toString());
            case "app/ys/mtxs_help.jsp":
                return html("认证说明", "<p>" + esc(text.s("mtxs_help")) + "</p>");
            case "app/ys/jsq_help.jsp":
                return html("计算器说明", "<p>" + esc(text.s("jsq_help")) + "</p>");
            case "app/ybg/ybg-privite-user.jsp":
                return html("用户协议", "<p>" + esc(text.s("agreement")) + "</p>");
            case "app/ybg/ybg-privite.jsp":
                return html("隐私政策", "<p>" + esc(text.s("privacy")) + "</p>");
            default:
                return null;
        }
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>"
                + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    static String esc(Object o) {
        return o == null ? "" : o.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
