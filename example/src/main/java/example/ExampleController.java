/*
 * Serves three plain-text endpoints of the example app on top of ISsoService. /login runs the SSO
 * login and, when that yields an Authentication, stores it in the session under the configured
 * auth name. / reads that attribute back and can report one permission check. /logout leaves
 * sign-out to the service.
 */
package example;

import com.letv.auth.core.Authentication;
import com.letv.auth.exception.AuthenticationException;
import com.letv.auth.service.ISsoService;
import com.letv.session.service.support.ContextEnviroment;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class ExampleController {

	/** The SSO type whose sign-in page is SSO_URL_1 in auth-config.xml. */
	private static final int SSO_TYPE = 1;

	/**
	 * Read when the controller is created; login and home must use the same key, or home would
	 * never find the Authentication that login stored.
	 */
	private final String authName = ContextEnviroment.getInstance().getAuth_name();

	@Autowired
	private ISsoService ssoService;

	/** Without a ticket, login redirects to the sign-in page, which comes back here with one. */
	@RequestMapping("/login")
	@ResponseBody
	public String login(HttpServletRequest request, HttpServletResponse response)
			throws AuthenticationException {
		Authentication auth = ssoService.login(request, response,
				request.getRequestURL().toString(), request.getParameter("ticket"), SSO_TYPE);
		// As the service tests show, a call without a ticket gives null and a redirect to the
		// sign-in page, so the body is left empty.
		if (auth == null) {
			return null;
		}
		request.getSession().setAttribute(authName, auth);
		return "Signed in as " + auth.getUsername() + "\n";
	}

	@RequestMapping("/logout")
	@ResponseBody
	public String logout(HttpServletRequest request, HttpServletResponse response) {
		ssoService.logout(request, response);
		return "Signed out\n";
	}

	@RequestMapping("/")
	@ResponseBody
	public String home(HttpServletRequest request, @RequestParam(required = false) String node,
			@RequestParam(defaultValue = "1") int code) throws AuthenticationException {
		Authentication auth = (Authentication) request.getSession().getAttribute(authName);
		if (auth == null) {
			return "Nobody is signed in\n";
		}
		String page = "Signed in as " + auth.getUsername() + "\n";
		if (node != null) {
			// For example ?node=mms.video&code=3 asks whether the held permissions grant both bits
			// 1 and 2 on mms.video; without code the check asks for bit 1.
			page += "Permission " + code + " on " + node + ": " + auth.hasPermission(node, code) + "\n";
		}
		return page;
	}
}
