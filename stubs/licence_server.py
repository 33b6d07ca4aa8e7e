# Stand-in for the licence server, which can't be had here: it refuses every key with HTTP 403.
from http.server import BaseHTTPRequestHandler, HTTPServer


class Refuse(BaseHTTPRequestHandler):
    def do_POST(self):
        self.rfile.read(int(self.headers.get("Content-Length", 0)))
        self.send_response(403)
        self.end_headers()


HTTPServer(("localhost", 8765), Refuse).serve_forever()
