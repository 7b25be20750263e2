/*
 * Exposes a shared ScopeTemplate built with 0; static setup constructs profile and email Scope
 * objects.
 */
package unnamed;

import com.google.android.gms.common.api.Scope;

// 描述 Google 账号授权请求的范围
public abstract class SignInScopes {
    public static final ScopeTemplate DEFAULT_INSTANCE = new ScopeTemplate(0);

    static {
        new Scope(1, "profile");
        new Scope(1, "email");
    }
}
