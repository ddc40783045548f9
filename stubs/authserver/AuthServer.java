// STAND-IN for the real CAS-style auth server, which can't be had here: a plain JDK HTTP server
// with users and groups from a text file, nodes, entries and tickets in memory.
// Run: java -cp target/classes stubs/authserver/AuthServer.java PORT [USERS_FILE]
package authserver;

import com.letv.auth.core.impl.AuthenticationBaseImpl;
import com.letv.auth.exception.AuthenticationException;
import com.letv.auth.exception.NotExistsException;
import com.letv.auth.pojo.Group;
import com.letv.auth.pojo.Node;
import com.letv.auth.pojo.Permission;
import com.letv.auth.pojo.User;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class AuthServer {

    /** A user's record: the User that travels, its password and its groups. */
    private static class Account {
        User user;
        String password;
        List<Integer> groups = new ArrayList<>();
    }

    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Node> nodes = new TreeMap<>();
    /** Entries by owner: "u" + user id or "g" + group id. */
    private final Map<String, List<Permission>> entries = new HashMap<>();
    private final Map<String, Integer> tickets = new HashMap<>();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/users.txt");
        System.out.println("stand-in auth server on 127.0.0.1:" + args[0]);
    }

    /** Serves POST /auth (the calls of AuthProxy) and GET and POST /login (the sign-in page). */
    public static HttpServer start(int port, String usersFile) throws IOException {
        AuthServer auth = new AuthServer();
        for (String line : Files.readAllLines(Paths.get(usersFile))) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split(",", -1);
            Account a = new Account();
            a.user = new User(Integer.parseInt(f[0].trim()), f[1].trim());
            a.password = f[2].trim();
            for (String g : f[3].trim().split("\\s+")) {
                if (!g.isEmpty()) {
                    a.groups.add(Integer.parseInt(g));
                }
            }
            auth.accounts.put(a.user.getId(), a);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/auth", auth::call);
        server.createContext("/login", auth::login);
        server.start();
        return server;
    }

    private void call(HttpExchange ex) throws IOException {
        Object answer;
        try (ObjectInputStream in = new ObjectInputStream(ex.getRequestBody())) {
            answer = invoke((String) in.readObject(), (Object[]) in.readObject());
        } catch (ClassNotFoundException e) {
            answer = new AuthenticationException(e.toString());
        }
        ex.sendResponseHeaders(200, 0);
        try (ObjectOutputStream out = new ObjectOutputStream(ex.getResponseBody())) {
            out.writeObject(answer);
        }
    }

    /** Runs the public method of this name whose parameters take the arguments. */
    private Object invoke(String name, Object[] args) {
        for (Method m : AuthServer.class.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.length) {
                continue;
            }
            boolean fits = true;
            for (int i = 0; i < args.length; i++) {
                Class<?> type = MethodType.methodType(m.getParameterTypes()[i]).wrap().returnType();
                fits &= args[i] == null ? !m.getParameterTypes()[i].isPrimitive() : type.isInstance(args[i]);
            }
            if (fits) {
                try {
                    return m.invoke(this, args);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    return cause instanceof AuthenticationException ? cause : new AuthenticationException(cause.toString());
                } catch (IllegalAccessException e) {
                    return new AuthenticationException(e.toString());
                }
            }
        }
        return new AuthenticationException("no such call: " + name);
    }

    private void login(HttpExchange ex) throws IOException {
        Map<String, String> params = params(ex.getRequestURI().getRawQuery());
        String error = "";
        if ("POST".equals(ex.getRequestMethod())) {
            params.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            try {
                int id = authenticate(params.get("name"), params.get("password")).getUser().getId();
                String ticket = UUID.randomUUID().toString();
                tickets.put(ticket, id);
                String ret = params.get("ret_url");
                ex.getResponseHeaders().set("Location", ret + (ret.contains("?") ? "&" : "?") + "ticket=" + ticket);
                ex.sendResponseHeaders(302, -1);
                ex.close();
                return;
            } catch (AuthenticationException e) {
                error = "Wrong name or password.";
            }
        }
        String ret = params.getOrDefault("ret_url", "").replace("&", "&amp;").replace("\"", "&quot;");
        byte[] page = ("<html><body><h1>Sign in</h1><p>" + error + "</p>"
                + "<form method=\"post\" action=\"/login\"><input type=\"hidden\" name=\"ret_url\" value=\"" + ret + "\">"
                + "Name <input name=\"name\"> Password <input name=\"password\" type=\"password\">"
                + " <input type=\"submit\" value=\"Sign in\"></form></body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        ex.sendResponseHeaders(error.isEmpty() ? 200 : 401, page.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(page);
        }
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    // ---- the calls of AuthProxy ----

    private Account account(int id) throws NotExistsException {
        Account a = accounts.get(id);
        if (a == null) {
            throw new NotExistsException();
        }
        return a;
    }

    private AuthenticationBaseImpl base(Account a) throws NotExistsException {
        List<Permission> perms = new ArrayList<>(entries.getOrDefault("u" + a.user.getId(), new ArrayList<>()));
        for (int g : a.groups) {
            perms.addAll(entries.getOrDefault("g" + g, new ArrayList<>()));
        }
        return new AuthenticationBaseImpl(a.user, perms);
    }

    public AuthenticationBaseImpl authenticate(int userId) throws NotExistsException {
        return base(account(userId));
    }

    public AuthenticationBaseImpl authenticate(String username) throws NotExistsException {
        for (Account a : accounts.values()) {
            if (a.user.getName().equals(username)) {
                return base(a);
            }
        }
        throw new NotExistsException();
    }

    public AuthenticationBaseImpl authenticate(String username, String password) throws AuthenticationException {
        AuthenticationBaseImpl base = authenticate(username);
        if (!accounts.get(base.getUser().getId()).password.equals(password)) {
            throw new AuthenticationException("wrong password for " + username);
        }
        return base;
    }

    /** A ticket serves once. */
    public AuthenticationBaseImpl authenticateByTicket(String ticket) throws AuthenticationException {
        Integer id = tickets.remove(ticket);
        if (id == null) {
            throw new AuthenticationException("unknown ticket " + ticket);
        }
        return authenticate(id);
    }

    public Node createNode(String fullName, String stageName, String detail) {
        Node node = new Node(fullName, stageName, detail);
        nodes.put(fullName, node);
        return node;
    }

    public Node getNode(String fullName) {
        return nodes.get(fullName);
    }

    public Boolean isNodeExist(String fullName) {
        return nodes.containsKey(fullName);
    }

    /** Removes the node and every node below it. */
    public Boolean removeNode(String fullName) {
        nodes.keySet().removeIf(name -> name.startsWith(fullName + "."));
        return nodes.remove(fullName) != null;
    }

    public List<Node> getChildNodes(String fullName, boolean recursive) {
        List<Node> children = new ArrayList<>();
        for (Node node : nodes.values()) {
            String name = node.getFullName();
            if (name.startsWith(fullName + ".")
                    && (recursive || name.indexOf('.', fullName.length() + 1) < 0)) {
                children.add(node);
            }
        }
        return children;
    }

    public List<Node> getChildNodes(Node node, boolean recursive) {
        return getChildNodes(node.getFullName(), recursive);
    }

    public List<Node> getValidChildNodes(String fullName, User user, int code, boolean recursive)
            throws NotExistsException {
        AuthenticationBaseImpl base = authenticate(user.getId());
        List<Node> valid = new ArrayList<>();
        for (Node node : getChildNodes(fullName, recursive)) {
            if (base.isValid(node.getFullName(), code)) {
                valid.add(node);
            }
        }
        return valid;
    }

    public List<Node> getValidChildNodes(Node node, User user, int code, boolean recursive)
            throws NotExistsException {
        return getValidChildNodes(node.getFullName(), user, code, recursive);
    }

    public List<User> getUsers() {
        List<User> users = new ArrayList<>();
        for (Account a : accounts.values()) {
            users.add(a.user);
        }
        return users;
    }

    public List<User> getGroupUsers(Group group) {
        List<User> users = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (a.groups.contains(group.getId())) {
                users.add(a.user);
            }
        }
        return users;
    }

    public List<User> getNodeValidUsers(String fullName, int code) throws NotExistsException {
        List<User> users = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (base(a).isValid(fullName, code)) {
                users.add(a.user);
            }
        }
        return users;
    }

    public Boolean addUserEntry(int userId, String fullName, int type, int code) {
        return addEntry("u" + userId, fullName, type, code);
    }

    public Boolean removeUserEntry(int userId, String fullName, int type, int code) {
        return removeEntry("u" + userId, fullName, type, code);
    }

    public Boolean addGroupEntry(int groupId, String fullName, int type, int code) {
        return addEntry("g" + groupId, fullName, type, code);
    }

    public Boolean removeGroupEntry(int groupId, String fullName, int type, int code) {
        return removeEntry("g" + groupId, fullName, type, code);
    }

    private Boolean addEntry(String owner, String fullName, int type, int code) {
        return entries.computeIfAbsent(owner, k -> new ArrayList<>()).add(new Permission(fullName, type, code));
    }

    private Boolean removeEntry(String owner, String fullName, int type, int code) {
        return entries.getOrDefault(owner, new ArrayList<>()).removeIf(p ->
                p.getNodeFullName().equals(fullName) && p.getType() == type && p.getCode() == code);
    }

    /** Ends the user's open tickets. */
    public Boolean logout(User user) {
        tickets.values().removeIf(id -> id == user.getId());
        return true;
    }
}
