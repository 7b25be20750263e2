#!/usr/bin/env python3
"""Stand-in for the servers the app calls (Gemini Live and REST, check-in, diagnostics), on loopback.

A translating model, Google's key service and the app maker's servers can't be had here, so every
reply is computed from the request: the Live voice is the audio received, resampled to 24 kHz; a
transcription says what was received; a JSON answer follows the request's own response schema and
carries the request's own texts (and, for images, the words Tesseract reads in them when it is
installed); TTS audio is a tone sequence made from the text; keys are judged by their form.

    python3 stubs/servers/standins.py [--port 8765]
Paths: /ws/google.ai.generativelanguage.v1beta.GenerativeService.BidiGenerateContent?key=K,
/v1beta/models, /v1beta/models/<m>:generateContent, /v1beta/models/<m>:streamGenerateContent?alt=sse,
/client-api/check-in, /interpreter/diagnostics-api/challenge, /interpreter/diagnostics-api/upload.
"""
import argparse
import base64
import gzip
import hashlib
import json
import math
import os
import re
import shutil
import struct
import subprocess
import tempfile
import threading
import time
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11"
KEY_FORM = re.compile(r"^AIza[0-9A-Za-z_\-]{35}$")
CHALLENGES = {}


def key_status(key):
    """(http status, google error status, message) for a key; status 200 when accepted."""
    if not key:
        return 403, "PERMISSION_DENIED", "Method doesn't allow unregistered callers."
    if not KEY_FORM.match(key):
        return 400, "INVALID_ARGUMENT", "API key not valid. Please pass a valid API key."
    if "quota" in key.lower():
        return 429, "RESOURCE_EXHAUSTED", "Resource has been exhausted (e.g. check quota)."
    if "denied" in key.lower():
        return 403, "PERMISSION_DENIED", "Requests to this API are blocked."
    return 200, "OK", ""


def google_error(code, status, message):
    reason = "API_KEY_INVALID" if code == 400 else status
    return {"error": {"code": code, "message": message, "status": status,
                      "details": [{"@type": "type.googleapis.com/google.rpc.ErrorInfo",
                                   "reason": reason, "domain": "googleapis.com"}]}}


def pcm_rate(mime, default):
    m = re.search(r"rate=(\d+)", mime or "")
    return int(m.group(1)) if m else default


def resample(pcm, src_rate, dst_rate):
    """16-bit mono PCM, linear interpolation."""
    n = len(pcm) // 2
    if n == 0 or src_rate == dst_rate:
        return pcm
    samples = struct.unpack("<%dh" % n, pcm[: n * 2])
    out_n = int(n * dst_rate / src_rate)
    out = []
    for i in range(out_n):
        pos = i * src_rate / dst_rate
        j = int(pos)
        frac = pos - j
        a = samples[min(j, n - 1)]
        b = samples[min(j + 1, n - 1)]
        out.append(int(a + (b - a) * frac))
    return struct.pack("<%dh" % out_n, *out)


def describe_pcm(pcm, rate):
    n = len(pcm) // 2
    samples = struct.unpack("<%dh" % n, pcm[: n * 2]) if n else ()
    peak = max((abs(s) for s in samples), default=0)
    rms = math.sqrt(sum(s * s for s in samples) / n) if n else 0.0
    return "[%d ms audio, peak %d, rms %d]" % (n * 1000 // max(rate, 1), peak, int(rms))


def tone_pcm(text, rate=24000):
    """One short tone per character, its pitch from the code point."""
    out = bytearray()
    per = rate * 60 // 1000
    for ch in text[:400]:
        freq = 0 if ch.isspace() else 220 + (ord(ch) % 48) * 15
        for i in range(per):
            v = int(8000 * math.sin(2 * math.pi * freq * i / rate)) if freq else 0
            out += struct.pack("<h", v)
    return bytes(out)


def ocr_lines(jpeg):
    """Lines of text with boxes [ymin, xmin, ymax, xmax] in 0..1000, read by Tesseract if present."""
    return ocr_page(jpeg)[0]


def ocr_page(jpeg):
    """(lines read, boxes of the lines Tesseract found but could not read), boxes as in ocr_lines."""
    exe = shutil.which("tesseract")
    if not exe:
        return [], []
    with tempfile.TemporaryDirectory() as d:
        path = os.path.join(d, "img.jpg")
        with open(path, "wb") as f:
            f.write(jpeg)
        # One thread: Tesseract's OpenMP threads spin for seconds on a busy machine.
        r = subprocess.run([exe, path, "stdout", "tsv"], capture_output=True, text=True, timeout=60,
                           env=dict(os.environ, OMP_THREAD_LIMIT="1"))
    rows = [l.split("\t") for l in r.stdout.splitlines()[1:]]
    page_w = page_h = 1
    lines, found, doubtful = {}, {}, set()
    for row in rows:
        if len(row) < 12:
            continue
        level, left, top, w, h, text = int(row[0]), int(row[6]), int(row[7]), int(row[8]), int(row[9]), row[11]
        if level == 1:
            page_w, page_h = max(w, 1), max(h, 1)
        if level == 4:
            found[(row[2], row[3], row[4])] = [top, left, top + h, left + w]
        if level == 5 and text.strip():
            key = (row[2], row[3], row[4])
            if float(row[10]) < 50:  # a word Tesseract is unsure of makes its line unreadable
                doubtful.add(key)
            words, box = lines.get(key, ([], [top, left, top + h, left + w]))
            words.append(text)
            box = [min(box[0], top), min(box[1], left), max(box[2], top + h), max(box[3], left + w)]
            lines[key] = (words, box)

    def norm(box):
        return [box[0] * 1000 // page_h, box[1] * 1000 // page_w, box[2] * 1000 // page_h, box[3] * 1000 // page_w]
    result = [(" ".join(words), norm(box)) for key, (words, box) in lines.items() if key not in doubtful]
    return result, [norm(box) for key, box in found.items() if key not in lines or key in doubtful]


def zh(text):
    """What the stand-in gives as a translation: the source, marked, since no model can be had."""
    return "[zh] " + text


def request_texts(body):
    texts, images = [], []
    for content in body.get("contents", []):
        for part in content.get("parts", []):
            if "text" in part:
                texts.append(part["text"])
            data = part.get("inline_data") or part.get("inlineData")
            if data and "data" in data:
                images.append(base64.b64decode(data["data"]))
    return "\n".join(texts), images


def json_arrays_in(text):
    """Every JSON array of objects found in the prompt text (requested regions, paragraphs...)."""
    found = []
    decoder = json.JSONDecoder()
    for m in re.finditer(r"\[\s*\{", text):
        try:
            value, _ = decoder.raw_decode(text[m.start():])
        except ValueError:
            continue
        if isinstance(value, list) and all(isinstance(v, dict) for v in value):
            found.append(value)
    return found


def fill(schema, name, ctx):
    """A value for the schema, taken from the request where the names match."""
    kind = schema.get("type", "object")
    if kind == "object":
        out = {}
        for prop, sub in schema.get("properties", {}).items():
            out[prop] = fill(sub, prop, ctx)
        return out
    if kind == "array":
        items = schema.get("items", {})
        if name == "box":
            return list(ctx.get("box", [0, 0, 1000, 1000]))
        if name in ("regions", "lines"):
            return [fill(items, "region", dict(ctx, source=t, box=b)) for t, b in ctx["ocr"]]
        if name == "qualityIssues":
            return [fill(items, "issue", dict(ctx, box=b)) for b in ctx["unread"]]
        if name == "contentBox":
            boxes = [b for _, b in ctx["ocr"]]
            return [min(b[0] for b in boxes), min(b[1] for b in boxes),
                    max(b[2] for b in boxes), max(b[3] for b in boxes)] if boxes else []
        if name == "pageQuad":
            return list(ctx["quad"])
        if name in ("annotations", "printRegions"):
            return []  # reader marks and coloured print: the stand-in reads plain text lines only
        sources = ctx["arrays"][0] if ctx["arrays"] else []
        return [fill(items, name, dict(ctx, item=src)) for src in sources]
    if kind in ("integer", "number"):
        item = ctx.get("item", {})
        value = item.get(name, 0)
        return value if isinstance(value, (int, float)) else 0
    item = ctx.get("item", {})
    source = ctx.get("source") or next((str(v) for k, v in item.items() if k in ("source", "text", "en", "original")), None)
    if kind == "boolean":
        if name == "complete":  # every text line found was read
            return bool(ctx["ocr"]) and not ctx["unread"]
        if name == "restorationComplete":  # the paper's four corners were located
            return len(ctx["quad"]) == 8
        if name == "skip":  # nothing but Chinese, digits and punctuation
            return not re.search(r"[^\W\d_\u3400-\u9fff]", source or "")
        return False
    if "enum" in schema:
        return "unknown" if "unknown" in schema["enum"] else schema["enum"][0]
    if name == "source":
        return source or ""
    if name in ("zh", "translation", "text"):
        return zh(source if source is not None else ctx["prompt"][-80:].strip())
    if name in item:
        return str(item[name])
    by_id = {str(o["id"]): o for arr in ctx["arrays"] for o in arr if "id" in o}
    if name in by_id:  # an object keyed by the request's ids
        return zh(str(by_id[name].get("source", "")))
    return ""


def generate(body):
    prompt, images = request_texts(body)
    config = body.get("generationConfig", {})
    if "AUDIO" in [m.upper() for m in config.get("responseModalities", [])]:
        pcm = tone_pcm(prompt)
        return {"inlineData": {"mimeType": "audio/L16;codec=pcm;rate=24000",
                               "data": base64.b64encode(pcm).decode()}}
    schema = config.get("responseJsonSchema") or config.get("responseSchema")
    pages = [ocr_page(image) for image in images]
    ocr = [line for lines, _ in pages for line in lines]
    unread = [box for _, boxes in pages for box in boxes]
    # No edge finder here: the paper's corners are never located, so pageQuad stays empty.
    ctx = {"prompt": prompt, "ocr": ocr, "unread": unread, "quad": [], "arrays": json_arrays_in(prompt)}
    if schema:
        return {"text": json.dumps(fill(schema, "", ctx), ensure_ascii=False)}
    lines = [t for t, _ in ocr] or [prompt]
    return {"text": "\n".join(zh(t) for t in lines)}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        if os.environ.get("STANDINS_LOG"):
            super().log_message(fmt, *args)

    def send_json(self, code, obj, extra=None):
        data = json.dumps(obj, ensure_ascii=False).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json; charset=UTF-8")
        self.send_header("Content-Length", str(len(data)))
        for k, v in (extra or {}).items():
            self.send_header(k, v)
        self.end_headers()
        self.wfile.write(data)

    def body(self):
        n = int(self.headers.get("Content-Length") or 0)
        if n:
            return self.rfile.read(n)
        if self.headers.get("Transfer-Encoding", "").lower() == "chunked":
            data = b""
            while True:
                size = int(self.rfile.readline().strip().split(b";")[0], 16)
                if size == 0:
                    self.rfile.readline()
                    return data
                data += self.rfile.read(size)
                self.rfile.readline()
        return b""

    def key(self, query):
        return self.headers.get("x-goog-api-key") or query.get("key", [""])[0]

    def do_GET(self):
        url = urllib.parse.urlsplit(self.path)
        query = urllib.parse.parse_qs(url.query)
        if url.path.startswith("/ws/") and self.headers.get("Upgrade", "").lower() == "websocket":
            return LiveSession(self, self.key(query)).run()
        if url.path.rstrip("/") == "/v1beta/models":
            code, status, message = key_status(self.key(query))
            if code != 200:
                return self.send_json(code, google_error(code, status, message))
            return self.send_json(200, {"models": [
                {"name": "models/" + m, "supportedGenerationMethods": ["generateContent"]}
                for m in ("gemini-2.5-flash", "gemini-2.5-flash-preview-tts")]})
        self.send_json(404, {"error": {"code": 404, "message": "not found", "status": "NOT_FOUND"}})

    def do_POST(self):
        url = urllib.parse.urlsplit(self.path)
        query = urllib.parse.parse_qs(url.query)
        raw = self.body()
        if url.path.startswith("/v1beta/models/"):
            return self.model_call(url.path, query, raw)
        if url.path == "/client-api/check-in":
            return self.check_in(raw)
        if url.path == "/interpreter/diagnostics-api/challenge":
            challenge = base64.b64encode(os.urandom(32)).decode()
            CHALLENGES[challenge] = time.time()
            return self.send_json(200, {"schema": 1, "challenge": challenge, "logSchemaRevision": 10,
                                        "reportCompression": "gzip-base64"})
        if url.path == "/interpreter/diagnostics-api/upload":
            return self.upload(raw)
        self.send_json(404, {"error": "not_found"})

    def model_call(self, path, query, raw):
        code, status, message = key_status(self.key(query))
        if code != 200:
            return self.send_json(code, google_error(code, status, message))
        try:
            body = json.loads(raw or b"{}")
        except ValueError:
            return self.send_json(400, google_error(400, "INVALID_ARGUMENT", "Invalid JSON payload received."))
        part = generate(body)
        if path.endswith(":streamGenerateContent"):
            pieces = [part]
            if "text" in part and len(part["text"]) > 1:
                half = len(part["text"]) // 2
                pieces = [{"text": part["text"][:half]}, {"text": part["text"][half:]}]
            self.send_response(200)
            self.send_header("Content-Type", "text/event-stream")
            self.send_header("Connection", "close")
            self.end_headers()
            for i, p in enumerate(pieces):
                chunk = {"candidates": [{"content": {"role": "model", "parts": [p]}}]}
                if i == len(pieces) - 1:
                    chunk["candidates"][0]["finishReason"] = "STOP"
                self.wfile.write(("data: " + json.dumps(chunk, ensure_ascii=False) + "\r\n\r\n").encode())
                self.wfile.flush()
            self.close_connection = True
            return
        self.send_json(200, {"candidates": [{"content": {"role": "model", "parts": [part]},
                                             "finishReason": "STOP"}]})

    def check_in(self, raw):
        try:
            req = json.loads(raw or b"{}")
        except ValueError:
            return self.send_json(400, {"error": "invalid_json"})
        now = int(time.time() * 1000)
        self.send_json(200, {
            "schema": 1,
            "version": req.get("version", ""),
            "published_at": time.strftime("%Y-%m-%d %H:%M", time.gmtime()),
            "notice": "",
            "activity_recorded": req.get("device_id") is not None,
            "client_ip": self.client_address[0],
            "ip_observed_at_ms": now,
        })

    def upload(self, raw):
        try:
            req = json.loads(raw or b"{}")
            challenge = req["challenge"]
            report = req["report"]
            if req.get("reportEncoding") == "gzip-base64":
                report = gzip.decompress(base64.b64decode(report)).decode()
            if not re.search(r"^formatVersion=\d+$", report, re.M):
                raise ValueError("not a diagnostic export")
        except (ValueError, KeyError, OSError):
            return self.send_json(400, {"error": "invalid_log"})
        if CHALLENGES.pop(challenge, None) is None or not req.get("signature") or not req.get("certificates"):
            return self.send_json(403, {"error": "app_verification_failed"})
        receipt = hashlib.sha256((challenge + report).encode()).hexdigest()[:32]
        self.send_json(200, {"accepted": True, "receipt": receipt})


class LiveSession:
    """One BidiGenerateContent WebSocket session."""

    def __init__(self, handler, key):
        self.h = handler
        self.key = key
        self.audio = bytearray()
        self.rate = 16000
        self.language = ""
        self.lock = threading.Lock()

    def run(self):
        h = self.h
        accept = base64.b64encode(hashlib.sha1((h.headers["Sec-WebSocket-Key"] + WS_GUID).encode()).digest()).decode()
        h.send_response(101)
        h.send_header("Upgrade", "websocket")
        h.send_header("Connection", "Upgrade")
        h.send_header("Sec-WebSocket-Accept", accept)
        h.end_headers()
        h.wfile.flush()
        h.close_connection = True
        code, status, message = key_status(self.key)
        try:
            if code != 200:
                self.close(1008 if code in (400, 403) else 1011, status + ": " + message)
                while (frame := self.read_frame()) is not None and frame[0] != 8:
                    pass
                return
            while True:
                frame = self.read_frame()
                if frame is None:
                    return
                opcode, payload = frame
                if opcode == 8:
                    self.close(1000, "")
                    return
                if opcode == 9:
                    self.send(10, payload)
                elif opcode in (1, 2):
                    self.on_message(json.loads(payload.decode()))
        except (OSError, ValueError):
            return

    def read_exact(self, n):
        data = self.h.rfile.read(n)
        if len(data) < n:
            raise OSError("closed")
        return data

    def read_frame(self):
        message, first_opcode = b"", None
        while True:
            try:
                b0, b1 = self.read_exact(2)
            except OSError:
                return None
            opcode, fin = b0 & 0x0F, b0 & 0x80
            length = b1 & 0x7F
            if length == 126:
                length = struct.unpack(">H", self.read_exact(2))[0]
            elif length == 127:
                length = struct.unpack(">Q", self.read_exact(8))[0]
            mask = self.read_exact(4) if b1 & 0x80 else b"\0\0\0\0"
            payload = bytes(c ^ mask[i % 4] for i, c in enumerate(self.read_exact(length)))
            if opcode >= 8:
                return opcode, payload
            if first_opcode is None:
                first_opcode = opcode
            message += payload
            if fin:
                return first_opcode, message

    def send(self, opcode, payload):
        header = bytes([0x80 | opcode])
        n = len(payload)
        if n < 126:
            header += bytes([n])
        elif n < 65536:
            header += bytes([126]) + struct.pack(">H", n)
        else:
            header += bytes([127]) + struct.pack(">Q", n)
        with self.lock:
            self.h.wfile.write(header + payload)
            self.h.wfile.flush()

    def send_json(self, obj):
        self.send(1, json.dumps(obj, ensure_ascii=False).encode())

    def close(self, code, reason):
        self.send(8, struct.pack(">H", code) + reason.encode()[:120])

    def on_message(self, msg):
        if "setup" in msg:
            self.language = msg["setup"].get("generationConfig", {}).get("speechConfig", {}).get("languageCode", "")
            self.send_json({"setupComplete": {}})
            return
        realtime = msg.get("realtimeInput")
        if realtime is not None:
            chunks = list(realtime.get("mediaChunks", []))
            if "audio" in realtime:
                chunks.append(realtime["audio"])
            for chunk in chunks:
                self.rate = pcm_rate(chunk.get("mimeType"), self.rate)
                self.audio += base64.b64decode(chunk.get("data", ""))
            if realtime.get("audioStreamEnd") or "activityEnd" in realtime or len(self.audio) >= self.rate * 2 * 3:
                self.answer()
            return
        content = msg.get("clientContent")
        if content is not None:
            texts = [p.get("text", "") for t in content.get("turns", []) for p in t.get("parts", [])]
            text = " ".join(t for t in texts if t)
            self.answer_text(text)

    def answer(self):
        if not self.audio:
            return
        pcm, self.audio = bytes(self.audio), bytearray()
        heard = describe_pcm(pcm, self.rate)
        self.send_json({"serverContent": {"inputTranscription": {"text": heard}}})
        voice = resample(pcm, self.rate, 24000)
        chinese = self.language.split("-")[0].lower() in ("zh", "cmn")
        self.send_json({"serverContent": {"outputTranscription": {"text": self.heard_zh(pcm) if chinese else heard}}})
        step = 24000 * 2 // 5
        for i in range(0, len(voice), step):
            self.send_json({"serverContent": {"modelTurn": {"parts": [{"inlineData": {
                "mimeType": "audio/pcm;rate=24000", "data": base64.b64encode(voice[i:i + step]).decode()}}]}}})
        self.send_json({"serverContent": {"generationComplete": True}})
        self.send_json({"serverContent": {"turnComplete": True}})

    def heard_zh(self, pcm):
        """What was received, said in Chinese (Han script and digits): its length and level."""
        n = len(pcm) // 2
        samples = struct.unpack("<%dh" % n, pcm[: n * 2])
        rms = math.sqrt(sum(s * s for s in samples) / n)
        return "收到%d毫秒音频，峰值%d，均方根%d" % (n * 1000 // max(self.rate, 1), max(abs(s) for s in samples), int(rms))

    def answer_text(self, text):
        self.send_json({"serverContent": {"outputTranscription": {"text": zh(text)}}})
        self.send_json({"serverContent": {"modelTurn": {"parts": [{"inlineData": {
            "mimeType": "audio/pcm;rate=24000", "data": base64.b64encode(tone_pcm(text)).decode()}}]}}})
        self.send_json({"serverContent": {"turnComplete": True}})


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, default=int(os.environ.get("STANDINS_PORT", "8765")))
    args = parser.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    print("stand-ins listening on 127.0.0.1:%d" % args.port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
