#!/usr/bin/env python3
# Stand-in for the jokes server that HttpClient calls: answers pages of jokes from stubs/jokes.json
# as {"data": {"jokes": [...]}}, and a plain page for each policy address of the app's strings.
# Usage: python3 stubs/jokes_server.py [port]   (8089 by default; the app reads -Dhaha.server)
import json, os, sys
from http.server import HTTPServer, BaseHTTPRequestHandler
from urllib.parse import urlparse, parse_qs

JOKES = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'jokes.json')))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path == '/haha':
            query = parse_qs(url.query)
            page = max(int(query.get('page', ['1'])[0]), 1)
            size = max(int(query.get('pageSize', ['10'])[0]), 1)
            body = json.dumps({'data': {'jokes': JOKES[(page - 1) * size:page * size]}})
            kind = 'application/json'
        elif url.path.startswith('/policy/'):
            body = '<html><body><h1>%s</h1></body></html>' % url.path[len('/policy/'):]
            kind = 'text/html'
        else:
            self.send_error(404)
            return
        data = body.encode('utf-8')
        self.send_response(200)
        self.send_header('Content-Type', kind + '; charset=utf-8')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)


HTTPServer(('localhost', int(sys.argv[1]) if len(sys.argv) > 1 else 8089), Handler).serve_forever()
