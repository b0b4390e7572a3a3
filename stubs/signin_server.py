#!/usr/bin/env python3
"""Sign-in stand-in for the OpenID provider of LoginCenterActivity (see README): discovery document,
authorize (code flow with PKCE and nonce) and token (an id token with the user's birthdate and blz
claims), for the clients and users in stubs/data/signin.json. Standard library and openssl only.

AppAuth takes https only, so it serves https with a certificate for localhost/127.0.0.1 made at
start with openssl; --cert names where the certificate (PEM) is written for the side that runs the
app to trust. The id token is not signed (alg "none"): AppAuth checks its claims, not a signature.

    python3 stubs/signin_server.py --cert target/signin-cert.pem [--port N]   (prints "PORT <n>")

Authorize signs in the user named by login_hint (the browser's part: the user's choice), else the
first user, and redirects to the client's redirect URI with a code (or an error) and the state.
"""
import argparse, base64, hashlib, json, os, secrets, shutil, ssl, subprocess, sys, tempfile, threading, time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs, urlencode

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data', 'signin.json')
CODES = {}  # code -> what authorize granted; a code is used once
LOCK = threading.Lock()
ISSUER = None


def load():
    with open(DATA, encoding='utf-8') as f:
        return json.load(f)


def b64url(data):
    return base64.urlsafe_b64encode(data).rstrip(b'=').decode('ascii')


def discovery():
    return {
        'issuer': ISSUER,
        'authorization_endpoint': ISSUER + '/authorize',
        'token_endpoint': ISSUER + '/token',
        'jwks_uri': ISSUER + '/jwks',
        'response_types_supported': ['code'],
        'subject_types_supported': ['public'],
        'id_token_signing_alg_values_supported': ['none'],
        'scopes_supported': ['openid', 'email', 'profile'],
        'claims_supported': ['sub', 'name', 'email', 'birthdate', 'blz'],
        'code_challenge_methods_supported': ['S256', 'plain'],
    }


def authorize(params):
    """Returns (status, body) for a bad request, or (302, location)."""
    data = load()
    client = next((c for c in data['clients'] if c['client_id'] == params.get('client_id')), None)
    redirect = params.get('redirect_uri')
    if client is None or redirect not in client['redirect_uris']:
        return 400, {'error': 'invalid_client'}
    answer = {'state': params['state']} if 'state' in params else {}
    hint = params.get('login_hint')
    user = next((u for u in data['users'] if hint in (None, u['username'])), None)
    if params.get('response_type') != 'code' or 'openid' not in params.get('scope', '').split():
        answer['error'] = 'unsupported_response_type'
    elif user is None:
        answer['error'] = 'access_denied'
    else:
        code = secrets.token_urlsafe(16)
        CODES[code] = {'client_id': client['client_id'], 'redirect_uri': redirect, 'user': user,
                       'nonce': params.get('nonce'), 'challenge': params.get('code_challenge'),
                       'method': params.get('code_challenge_method', 'plain'), 'time': time.time()}
        answer['code'] = code
    return 302, redirect + ('&' if '?' in redirect else '?') + urlencode(answer)


def pkce_ok(grant, verifier):
    if grant['challenge'] is None:
        return True
    if verifier is None:
        return False
    if grant['method'] == 'S256':
        return b64url(hashlib.sha256(verifier.encode('ascii')).digest()) == grant['challenge']
    return verifier == grant['challenge']


def token(params):
    if params.get('grant_type') != 'authorization_code':
        return 400, {'error': 'unsupported_grant_type'}
    grant = CODES.pop(params.get('code', ''), None)
    if (grant is None or time.time() - grant['time'] > 300 or grant['redirect_uri'] != params.get('redirect_uri')
            or grant['client_id'] != params.get('client_id') or not pkce_ok(grant, params.get('code_verifier'))):
        return 400, {'error': 'invalid_grant'}
    user, now = grant['user'], int(time.time())
    claims = {'iss': ISSUER, 'sub': user['sub'], 'aud': grant['client_id'], 'iat': now, 'exp': now + 300,
              'name': user['name'], 'email': user['email'], 'birthdate': user['birthdate'], 'blz': user['blz']}
    if grant['nonce'] is not None:
        claims['nonce'] = grant['nonce']
    id_token = '%s.%s.' % (b64url(json.dumps({'alg': 'none', 'typ': 'JWT'}).encode()),
                           b64url(json.dumps(claims).encode()))
    return 200, {'access_token': secrets.token_urlsafe(24), 'token_type': 'Bearer', 'expires_in': 300,
                 'id_token': id_token, 'scope': 'openid email profile'}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        params = {k: v[0] for k, v in parse_qs(url.query).items()}
        if url.path == '/.well-known/openid-configuration':
            return self.send(200, discovery())
        if url.path == '/jwks':
            return self.send(200, {'keys': []})
        if url.path == '/authorize':
            with LOCK:
                status, answer = authorize(params)
            if status == 302:
                self.send_response(302)
                self.send_header('Location', answer)
                self.send_header('Content-Length', '0')
                return self.end_headers()
            return self.send(status, answer)
        self.send(404, {'error': 'not found'})

    def do_POST(self):
        length = int(self.headers.get('Content-Length') or 0)
        body = self.rfile.read(length).decode('utf-8') if length else ''
        if urlparse(self.path).path != '/token':
            return self.send(404, {'error': 'not found'})
        with LOCK:
            status, answer = token({k: v[0] for k, v in parse_qs(body).items()})
        self.send(status, answer)

    def send(self, status, body):
        data = json.dumps(body).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, fmt, *args):
        sys.stderr.write('signin_server: %s\n' % (fmt % args))


def make_certificate(directory):
    cert, key = os.path.join(directory, 'cert.pem'), os.path.join(directory, 'key.pem')
    subprocess.run(['openssl', 'req', '-x509', '-newkey', 'ec', '-pkeyopt', 'ec_paramgen_curve:prime256v1',
                    '-nodes', '-keyout', key, '-out', cert, '-days', '2', '-subj', '/CN=localhost',
                    '-addext', 'subjectAltName=DNS:localhost,IP:127.0.0.1'],
                   check=True, stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    return cert, key


def main():
    global ISSUER
    parser = argparse.ArgumentParser()
    parser.add_argument('--port', type=int, default=0)
    parser.add_argument('--cert', required=True)
    args = parser.parse_args()
    directory = tempfile.mkdtemp(prefix='signin-')
    cert, key = make_certificate(directory)
    os.makedirs(os.path.dirname(os.path.abspath(args.cert)), exist_ok=True)
    shutil.copyfile(cert, args.cert)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    shutil.rmtree(directory)
    server = ThreadingHTTPServer(('127.0.0.1', args.port), Handler)
    server.socket = context.wrap_socket(server.socket, server_side=True)
    ISSUER = 'https://localhost:%d' % server.server_address[1]
    print('PORT %d' % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
