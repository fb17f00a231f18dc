#!/usr/bin/env python3
"""Stand-in for the app's own server and for its cloud storage, on this machine.

  http://127.0.0.1:<port>/<path>  ->  <content>/<path>   (the app's JSON lists, e.g. /API/PrilaDex/frame.json)
  https://firebasestorage.googleapis.com/v0/b/<bucket>/o/<object>?alt=media&token=...
                                  ->  <content>/storage/<object, %2F decoded to />   (127.0.0.1:443)

It serves the files it holds and answers 404 for anything else. start.sh makes the certificate.
Usage: serve.py <content folder> <http port> <folder with cert.pem and key.pem>
"""
import http.server, os, ssl, sys, threading
from urllib.parse import unquote, urlsplit

content, port, state = sys.argv[1], int(sys.argv[2]), sys.argv[3]


class Handler(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        path = urlsplit(self.path).path
        if self.server.storage:
            parts = path.split('/o/', 1)
            name = os.path.join('storage', unquote(parts[1])) if len(parts) == 2 else ''
        else:
            name = unquote(path).lstrip('/')
        file = os.path.join(content, name)
        if not name or not os.path.isfile(file):
            self.send_error(404)
            return
        with open(file, 'rb') as f:
            body = f.read()
        self.send_response(200)
        kind = {'.json': 'application/json', '.png': 'image/png', '.zip': 'application/zip'}
        self.send_header('Content-Type', kind.get(os.path.splitext(file)[1], 'application/octet-stream'))
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def serve(address, storage):
    server = http.server.ThreadingHTTPServer(address, Handler)
    server.storage = storage
    if storage:
        tls = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        tls.load_cert_chain(os.path.join(state, 'cert.pem'), os.path.join(state, 'key.pem'))
        server.socket = tls.wrap_socket(server.socket, server_side=True)
    threading.Thread(target=server.serve_forever, daemon=True).start()


serve(('127.0.0.1', port), False)
serve(('127.0.0.1', 443), True)
threading.Event().wait()
