#!/usr/bin/env python3
"""Club backend replacement (see README): a small loopback HTTP server for the zrw/services paths the
app calls, answering from the JSON files in stubs/data. Standard library only.

    python3 stubs/club_server.py [--port N]    (0 or none: a free port; prints "PORT <n>" when ready)
"""
import argparse, base64, json, math, os, sys, threading, time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data')
CREDENTIALS = 'USERNAME:PASSWORD'
LOCK = threading.Lock()


def load(name):
    with open(os.path.join(DATA, name), encoding='utf-8') as f:
        return json.load(f)


def distance_km(lat1, lng1, lat2, lng2):
    p1, p2 = math.radians(lat1), math.radians(lat2)
    dp, dl = p2 - p1, math.radians(lng2 - lng1)
    a = math.sin(dp / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(dl / 2) ** 2
    return 6371.0 * 2 * math.asin(math.sqrt(a))


def position(params):
    """The caller's lat/lng, or None when it sent none."""
    try:
        return float(params['lat']), float(params['lng'])
    except (KeyError, ValueError):
        return None


def by_distance(items, params):
    """Items with a position sorted by distance from the caller; items without one stay last."""
    pos = position(params)
    if pos is None:
        return list(items)
    def key(item):
        if item.get('latitude') is None or item.get('longitude') is None:
            return float('inf')
        return distance_km(pos[0], pos[1], item['latitude'], item['longitude'])
    return sorted(items, key=key)


def limited(items, params):
    try:
        return items[:int(params['limit'])]
    except (KeyError, ValueError):
        return items


def region_of(params):
    """The region the caller named, else the one nearest to its position."""
    regions = load('regions.json')
    code = params.get('region')
    if code in regions:
        return regions[code]
    pos = position(params) or (48.218, 16.372)
    return min(regions.values(), key=lambda r: distance_km(pos[0], pos[1], r['lat'], r['lng']))


def without_codes(benefit):
    """A benefit as the services show it: its promo codes stay on the server."""
    return {k: v for k, v in benefit.items() if k != 'codes'}


def in_region(item, region_code):
    return not item.get('regions') or region_code in item['regions']


# --- services ------------------------------------------------------------------------------------

def startpage(params):
    region = region_of(params)
    page = load('startpage.json')
    benefits = [without_codes(b) for b in load('benefits.json') if b.get('top') and in_region(b, region['code'])]
    events = [e for e in load('events.json') if e.get('top') and in_region(e, region['code'])]
    top = by_distance(benefits, params)[:page['topBenefits']] + by_distance(events, params)[:page['topEvents']]
    return 200, {'bundesland': region['bundesland'], 'startPageText': page['text'], 'startPageUrl': page['url'],
                 'shop': page['shop'], 'resetDate': page['resetDate'], 'topItems': top}


def startpage_image(params):
    with open(os.path.join(DATA, 'startpage.png'), 'rb') as f:
        return 200, ('image/png', f.read())


# --- events --------------------------------------------------------------------------------------

def event_day(event):
    """The performance's day as yyyy-MM-dd, from its "date" (dd.MM.yyyy HH:mm)."""
    d = event['date']
    return '%s-%s-%s' % (d[6:10], d[3:5], d[0:2]), d[11:16]


def flag(params, name):
    """A "true"/"false" parameter as a bool, or None when it was not sent."""
    return None if name not in params else params[name] == 'true'


def events(params):
    """Performances matching the app's EventRecyclerViewAdapter.Filter. A series (one eventId,
    several performances) stays together in date order, so the app can group adjacent entries."""
    found = []
    pos = position(params)
    for e in load('events.json'):
        day = event_day(e)[0]
        text = params.get('event_name', '').lower()
        if text and text not in e['eventName'].lower() and text not in e.get('seriesName', '').lower():
            continue
        venue = params.get('venue', '').lower()
        if venue and not any(venue in e.get(k, '').lower() for k in ('venueName', 'venueTown', 'venueZip')):
            continue
        if params.get('city') and params['city'].lower() != e.get('venueTown', '').lower():
            continue
        if params.get('country_iso2') and params['country_iso2'].upper() != e.get('venueCountryCode'):
            continue
        if params.get('region') and not in_region(e, params['region']):
            continue
        if params.get('from_date') and day < params['from_date']:
            continue
        if params.get('to_date') and day > params['to_date']:
            continue
        if params.get('event_id') and str(e['eventId']) != params['event_id']:
            continue
        if params.get('performance_id') and str(e['performanceId']) != params['performance_id']:
            continue
        if params.get('category') and params['category'] not in (str(e.get('mainCategoryId')), str(e.get('categoryId'))):
            continue
        if any(flag(params, p) is not None and flag(params, p) != bool(e.get(k))
               for p, k in (('raiffeisen_discount', 'discounted'), ('highlight', 'highlight'), ('top', 'top'))):
            continue
        if params.get('radius') and pos and distance_km(pos[0], pos[1], e['latitude'], e['longitude']) > float(params['radius']):
            continue
        if params.get('region'):  # the member's own ticket link
            e['url'] = e['url'].replace('RXX', params['region'])
        found.append(e)
    # A series sorts at its nearest (without a position: earliest) performance; top_on_top puts
    # series with a top performance first.
    first, top = {}, set()
    for e in found:
        key = (distance_km(pos[0], pos[1], e['latitude'], e['longitude']) if pos else 0, event_day(e))
        first[e['eventId']] = min(first.get(e['eventId'], key), key)
        if e.get('top'):
            top.add(e['eventId'])
    top_on_top = flag(params, 'top_on_top')
    found.sort(key=lambda e: (bool(top_on_top) and e['eventId'] not in top, first[e['eventId']], e['eventId'], event_day(e)))
    return 200, limited(found, params)


# --- banks ---------------------------------------------------------------------------------------

def bankinfos(params):
    """Banks and ATMs that match every search field sent (empty fields count as not sent), nearest first."""
    def given(name):
        return (params.get(name) or '').strip().lower()
    items = load('bankinfos.json')
    kind, address, zip_code, bic, town = given('type'), given('address'), given('zip'), given('bic'), given('town')
    if kind:
        items = [i for i in items if i['type'] == kind]
    if address:
        items = [i for i in items if address in ('%s %s %s' % (i.get('street'), i.get('zip'), i.get('town'))).lower()]
    if zip_code:
        items = [i for i in items if (i.get('zip') or '').startswith(zip_code)]
    if bic:
        items = [i for i in items if (i.get('bic') or '').lower().startswith(bic)]
    if town:
        items = [i for i in items if town in (i.get('town') or '').lower()]
    return 200, limited(by_distance(items, params), params)


# --- login ---------------------------------------------------------------------------------------

REGISTERED = {}  # token -> countryId, registered while this server runs (tokens.json may mark more)


def register(params):
    """Registers a token of tokens.json once: unknown, expired (validUntil passed) or used tokens fail."""
    token = params.get('token', '')
    entry = next((t for t in load('tokens.json') if t['token'] == token), None)
    if entry is None:
        return 200, {'result': 'failed', 'reason': 'token_invalid'}
    if entry.get('validUntil') and entry['validUntil'] < time.strftime('%Y-%m-%d'):
        return 200, {'result': 'failed', 'reason': 'token_expired'}
    if entry.get('registered') or token in REGISTERED:
        return 200, {'result': 'failed', 'reason': 'token_in_use'}
    REGISTERED[token] = params.get('countryId')
    return 200, {'result': 'registered'}


# --- benefits ------------------------------------------------------------------------------------

VOUCHER_TYPE = 'App-Gutschein'
CODES_GIVEN = {}  # benefit id -> how many of its promo codes were handed out since the server started


def find_benefits(params, vouchers):
    """Benefits (the voucher service: vouchers) matching the app's BenefitRecyclerViewAdapter.Filter,
    nearest first; country_id 0 means all countries, and nationwide items match every country."""
    found = []
    text = params.get('q', '').strip().lower()
    country = params.get('country_id', '0')
    for b in load('benefits.json'):
        if params.get('type') and b.get('type') != params['type']:
            continue
        if not params.get('type') and (b.get('type') == VOUCHER_TYPE) != vouchers:
            continue
        if text and not any(text in (b.get(k) or '').lower() for k in ('name', 'description', 'town')):
            continue
        if country != '0' and b.get('country_id') is not None and str(b['country_id']) != country:
            continue
        if any(flag(params, p) is not None and flag(params, p) != bool(b.get(p)) for p in ('highlight', 'top')):
            continue
        if flag(params, 'include_online_benefits') is False and b.get('is_online_benefit'):
            continue
        if params.get('origin') and params['origin'] != b.get('origin'):
            continue
        found.append(without_codes(b))
    return 200, limited(by_distance(found, params), params)


def benefits(params):
    return find_benefits(params, False)


def vouchers(params):
    return find_benefits(params, True)


def redeem(params):
    """A promo code of an online benefit for a known token. Single-redeem codes are used up one by
    one; a multi-redeem benefit hands out its one shared code."""
    if params.get('token') not in {t['token'] for t in load('tokens.json')}:
        return 200, {'result': 'failed', 'reason': 'token_invalid'}
    benefit = next((b for b in load('benefits.json') if b['id'] == params.get('benefitId') and b.get('is_online_benefit')), None)
    if benefit is None:
        return 200, {'result': 'failed', 'reason': 'unknown_benefit'}
    codes = benefit.get('codes', [])
    given = 0 if benefit.get('multi_redeem') else CODES_GIVEN.get(benefit['id'], 0)
    if given >= len(codes):
        return 200, {'result': 'failed', 'reason': 'out_of_codes'}
    CODES_GIVEN[benefit['id']] = given + 1
    return 200, {'result': 'redeemed', 'promo_code': codes[given]}


SERVICES = {
    '/zrw/services/startpage': startpage,
    '/zrw/services/startPageImage': startpage_image,
    '/zrw/services/events': events,
    '/zrw/services/bankinfos': bankinfos,
    '/zrw/services/register': register,
    '/zrw/services/benefits': benefits,
    '/zrw/services/vouchers': vouchers,
    '/zrw/services/redeem': redeem,
}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.answer(parse_qs(urlparse(self.path).query))

    def do_POST(self):
        length = int(self.headers.get('Content-Length') or 0)
        body = self.rfile.read(length).decode('utf-8') if length else ''
        params = parse_qs(urlparse(self.path).query)
        params.update(parse_qs(body))
        self.answer(params)

    def answer(self, raw):
        path = urlparse(self.path).path
        expected = 'Basic ' + base64.b64encode(CREDENTIALS.encode()).decode()
        if self.headers.get('Authorization') != expected:
            return self.send(401, {'error': 'unauthorized'})
        service = SERVICES.get(path)
        if service is None:
            return self.send(404, {'error': 'not found'})
        params = {k: v[0] for k, v in raw.items()}
        with LOCK:
            status, body = service(params)
        self.send(status, body)

    def send(self, status, body):
        if isinstance(body, tuple):
            ctype, data = body
        else:
            ctype, data = 'application/json; charset=utf-8', json.dumps(body, ensure_ascii=False).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, fmt, *args):
        sys.stderr.write('club_server: %s\n' % (fmt % args))


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument('--port', type=int, default=0)
    args = parser.parse_args()
    server = ThreadingHTTPServer(('127.0.0.1', args.port), Handler)
    print('PORT %d' % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
