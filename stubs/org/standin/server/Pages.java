/*
 * Part of the server stand-in: the web pages the SDK opens (FAQ, privacy policy, terms, account
 * deletion, customer service, forum, news), plain HTML that talks to the app's page bridges.
 */
package org.standin.server;

final class Pages {
    private Pages() {
    }

    static String page(String name) {
        switch (name) {
            case "faq.html":
                return html("FAQ", "<h3>How do I reset my password?</h3><p>Use Forgot password on the login page.</p>");
            case "privacy.html":
                return html("Privacy Policy", "<p>We keep your account name, email and device id to run the game.</p>");
            case "protocol.html":
                return html("Terms of Service", "<p>Play fair and keep your account safe.</p>");
            case "delete_account.html":
                return html("Delete account", "<p id='who'></p><button onclick='del()'>Delete my account</button>"
                        + "<script>var me;function cb(j){me=JSON.parse(j);document.getElementById('who').innerText=me.userId;}"
                        + "nativeBridge.postMessage(JSON.stringify({_target:'userInfo',_cb:'cb',_action:'call'}));"
                        + "function del(){fetch('/sdk/account/delete',{method:'POST',body:JSON.stringify({identity:me.identity})})"
                        + ".then(function(){nativeBridge.postMessage(JSON.stringify({_target:'accountLogout',_cb:'',_action:'call'}));});}</script>");
            case "bbs.html":
                return html("Forum", "<p>Season 3 patch notes</p><p>Guild recruitment</p><a href='news.html'>News</a>");
            case "news.html":
                return html("News", "<p>The winter event starts on Friday.</p>");
            case "service.html":
                return html("Customer service", "<p id='who'></p><script>function cb(j){document.getElementById('who').innerText=j;}"
                        + "nativeBridge.postMessage(JSON.stringify({_action:'get',_target:'userInfo',_cb:'cb'}));</script>");
            default:
                return html("Not found", "<p>No page " + name + "</p>");
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body><h2>"
                + title + "</h2>" + body + "</body></html>";
    }
}
