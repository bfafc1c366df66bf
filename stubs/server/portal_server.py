#!/usr/bin/env python3
"""Stand-in for the portal server (the real one can't be had here).

Serves the app's API from the data files in stubs/data and keeps each user's message settings
and the login sessions in memory. Every API call is a form POST answered with JSON: result "1"
with data, or another result with a reason. Any GET serves a file under stubs/data/static.

    python3 stubs/server/portal_server.py [PORT]     (127.0.0.1, port 18089 by default)
"""
import http.cookies
import http.server
import json
import os
import secrets
import sys
import urllib.parse

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'data')


def load(name):
    with open(os.path.join(DATA, name), encoding='utf-8') as f:
        return json.load(f)


USERS = {u['loginName']: u for u in load('users.json')}
SETTINGS = {name: dict(u['settings']) for name, u in USERS.items()}
SESSIONS = {}


def ok(data):
    return {'result': '1', 'data': data}


def refuse(reason):
    return {'result': '0', 'reason': reason}


def login(form, user):
    found = USERS.get(form.get('loginName'))
    if found is None or found['password'] != form.get('password'):
        return refuse('用户名或密码错误'), None
    token = secrets.token_hex(16)
    SESSIONS[token] = found['loginName']
    return ok(found['user']), token


def articles(form, user):
    key = '%s_%s' % (form.get('siteId'), form.get('columnId'))
    column = load('articles.json').get(key)
    if column is None:
        return refuse('栏目不存在')
    rows = sorted(column, key=lambda a: -int(a['rowId']))
    after = int(form.get('rowId') or 0)
    if after:
        rows = [a for a in rows if int(a['rowId']) < after]
    return ok({'articles': rows[:int(form.get('pageSize') or 10)]})


def setter(name, param):
    def handle(form, user):
        if param not in form:
            return refuse('缺少参数' + param)
        SETTINGS[user][name] = form[param]
        return ok({})
    return handle


def getter(*names):
    return lambda form, user: ok({n: SETTINGS[user][n] for n in names})


PUBLIC = {
    '/login': login,
    '/news/articlesByColumnId': articles,
    '/client/config': lambda form, user: ok(load('config.json')),
    '/client/advert': lambda form, user: ok(load('advert.json')),
}
NEED_LOGIN = {
    '/luas/lines': lambda form, user: ok(load('lines.json')),
    '/msg/getMsgConfig': getter('isOnlyReceiveFriendMsg', 'isReceivePushMsg', 'isVoiceAlert'),
    '/msg/getEmailWarn': getter('emailWarn'),
    '/msg/saveEmailWarn': setter('emailWarn', 'type'),
    '/msg/setPushIsVoiceAlert': setter('isVoiceAlert', 'pushIsVoiceAlert'),
    '/msg/setIsReceivePushMsg': setter('isReceivePushMsg', 'isReceivePushMsg'),
    '/msg/setOnlyReceiveFriendMsg': setter('isOnlyReceiveFriendMsg', 'isOnlyReceiveFriendMsg'),
}


class Handler(http.server.BaseHTTPRequestHandler):
    def session_user(self):
        cookie = http.cookies.SimpleCookie(self.headers.get('Cookie', ''))
        return SESSIONS.get(cookie['SESSION'].value) if 'SESSION' in cookie else None

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0)).decode('utf-8')
        form = {k: v[0] for k, v in urllib.parse.parse_qs(body).items()}
        path = urllib.parse.urlparse(self.path).path
        user = self.session_user()
        token = None
        if path == '/login':
            answer, token = login(form, user)
        elif path in PUBLIC:
            answer = PUBLIC[path](form, user)
        elif path in NEED_LOGIN:
            answer = NEED_LOGIN[path](form, user) if user else refuse('请先登录')
        else:
            return self.send_error(404)
        payload = json.dumps(answer, ensure_ascii=False).encode('utf-8')
        self.send_response(200)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(payload)))
        if token:
            self.send_header('Set-Cookie', 'SESSION=%s; Path=/' % token)
        self.end_headers()
        self.wfile.write(payload)

    def do_GET(self):
        static = os.path.realpath(os.path.join(DATA, 'static'))
        path = os.path.realpath(os.path.join(static, urllib.parse.urlparse(self.path).path.lstrip('/')))
        if not path.startswith(static + os.sep) or not os.path.isfile(path):
            return self.send_error(404)
        with open(path, 'rb') as f:
            payload = f.read()
        self.send_response(200)
        self.send_header('Content-Type', 'image/png' if path.endswith('.png') else 'application/octet-stream')
        self.send_header('Content-Length', str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def log_message(self, fmt, *args):
        sys.stderr.write('portal_server: ' + fmt % args + '\n')


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18089
    server = http.server.ThreadingHTTPServer(('127.0.0.1', port), Handler)
    print('portal_server on http://127.0.0.1:%d' % port, flush=True)
    server.serve_forever()
