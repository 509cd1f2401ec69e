#!/usr/bin/env python3
"""Stand-in for the spreadsheet published as a web app that the app reads its lists from.

Not the real service: a small local server for running and testing the app. It answers
GET /exec?q=NAME with the rows of sheet NAME, read from SHEETS_DIR/NAME.csv (first row: the
column names), as a JSON array of objects keyed by column name, every value a string, in row
order. An unknown sheet or a missing q answers 404.

Usage: python3 stubs/sheet_server.py [PORT] [SHEETS_DIR]   (defaults: 8080, the sheets folder
beside this file; port 0 takes a free one). It prints the address it serves.
"""
import csv
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse


def read_sheet(sheets_dir, name):
    """The rows of sheet name as a list of dicts, or None when there is no such sheet."""
    path = os.path.join(sheets_dir, name + ".csv")
    if not os.path.isfile(path):
        return None
    with open(path, newline="", encoding="utf-8") as f:
        return [{key: value or "" for key, value in row.items()} for row in csv.DictReader(f)]


def make_handler(sheets_dir):
    class Handler(BaseHTTPRequestHandler):
        def do_GET(self):
            url = urlparse(self.path)
            names = parse_qs(url.query).get("q")
            rows = read_sheet(sheets_dir, names[0]) if url.path == "/exec" and names else None
            if rows is None:
                self.send_error(404, "no such sheet")
                return
            body = json.dumps(rows, ensure_ascii=False).encode("utf-8")
            self.send_response(200)
            self.send_header("Content-Type", "application/json; charset=utf-8")
            self.send_header("Content-Length", str(len(body)))
            self.end_headers()
            self.wfile.write(body)

        def log_message(self, format, *args):
            pass

    return Handler


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    sheets_dir = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(os.path.abspath(__file__)), "sheets")
    server = ThreadingHTTPServer(("127.0.0.1", port), make_handler(sheets_dir))
    print("http://127.0.0.1:%d/exec" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
