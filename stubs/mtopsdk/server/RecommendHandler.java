// Stand-in for the app's server: a user's recommends of posts. article.userrecommend and
// article.userdisrecommend take articleId and add it to or drop it from the signed-in user's
// recommended posts for the rest of the run; isRecommend says where it stands now.
package mtopsdk.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RecommendHandler implements ApiHandler {
    private final boolean recommend;

    public RecommendHandler(boolean recommend) {
        this.recommend = recommend;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object answer(ApiCall call) throws ApiError {
        String user = call.requireUser();
        String articleId = call.param("articleId");
        if (articleId == null || articleId.length() == 0) {
            throw new ApiError("FAIL_BIZ_PARAM_ERROR", "articleId为空");
        }
        Map<String, Set<String>> recommends = Server.state("recommends", HashMap.class);
        boolean changed;
        synchronized (recommends) {
            Set<String> mine = recommends.get(user);
            if (mine == null) {
                mine = new HashSet<>();
                recommends.put(user, mine);
            }
            changed = recommend ? mine.add(articleId) : mine.remove(articleId);
        }
        try {
            return new JSONObject().put("result", String.valueOf(changed)).put("articleId", articleId)
                    .put("isRecommend", recommend);
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_DATA_ERROR", e.getMessage());
        }
    }
}
