#!/usr/bin/env python3
# Stand-in for the app's server, for tests and manual runs on this machine only.
#
# Serves every URL of utils/Constants.java on 127.0.0.1: push tokens, social handles, metadata
# changes, the membership wizard (applicants, one-time codes, member ids), member search by id,
# fee payment and a YouTube-style video search (one placeholder thumbnail, data/thumb.jpg, for
# every video); and, under twitter/, Twitter's sign-in: the OAuth 1.0a calls twitter4j makes
# (request token, the authenticate page standing for the user's approval, access token) and
# users/show.json, for the stand-in accounts of data/twitter_accounts.json. All state lives in
# DIR/store.json (rewritten after each change, loaded at start); every one-time code goes to
# DIR/outbox.jsonl instead of an SMS or email. Payment succeeds only for tokens listed one per line
# in DIR/valid_tokens.txt, a file this server never writes. A test can make metadata give its own
# answer, as it stands, by writing it to DIR/metadata_answer.json. Seed data (read-only) is in stubs/data/.
#
# Run:  python3 stubs/server.py [--port 8765] [--state DIR]     (DIR defaults to target/stub-server)
import argparse, base64, json, os, random, re, secrets, sys, threading, time, urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data')

# Member keys GetBarCodeView reads from each barcode_search item
FIELDS = ['first_name', 'last_name', 'mobile1', 'email', 'state_code', 'address', 'date_of_birth',
		'category_code', 'sex_code', 'assembly_code', 'parliament_code', 'booth_code', 'organization_code',
		'pincode', 'college_code', 'district_code', 'mandalam_code', 'tmp_id', 'member_id',
		'declaration_status', 'payment_status', 'verification_status', 'fee', 'transaction_id',
		'payment_on', 'ward_code', 'city', 'voter_id', 'caste', 'photo_link', 'created_on', 'modified_on',
		'panchayat_name', 'block_code', 'member_status']
# Keys of the app's member JSON (insert_data, otp_existing_member) -> member keys
FROM_APP = {'F_NAME': 'first_name', 'L_NAME': 'last_name', 'L_MOBILE': 'mobile1', 'L_EMAIL': 'email',
		'L_ADDRESS': 'address', 'L_CITY': 'city', 'L_PINCODE': 'pincode', 'VOTER_ID': 'voter_id',
		'DOB': 'date_of_birth', 'L_GENDER': 'sex_code', 'L_CATEGORY': 'category_code', 'L_CASTE': 'caste',
		'L_STATE': 'state_code', 'L_DISTRICT_CODE': 'district_code', 'L_ASSEMBLY': 'assembly_code',
		'L_BOOTH': 'booth_code', 'L_PANCHAYAT_CODE': 'ward_code', 'L_PANCHAYAT_NAME': 'panchayat_name',
		'L_ORGANIZATION': 'organization_code', 'L_DECLARATION': 'declaration_status', 'block_code': 'block_code',
		'L_MANDALAM_CODE': 'mandalam_code', 'L_PARLIAMENT': 'parliament_code'}
FEES = {'GEN': '10', 'OBC': '10', 'SC': '5', 'ST': '5'}  # the app's membership_payment_criteria

LOCK = threading.Lock()
state_dir = port = None
store = {}


def load(name):
	with open(os.path.join(DATA, name), encoding='utf-8') as f:
		return json.load(f)


def save():
	tmp = os.path.join(state_dir, 'store.json.tmp')
	with open(tmp, 'w', encoding='utf-8') as f:
		json.dump(store, f, indent=1)
	os.replace(tmp, os.path.join(state_dir, 'store.json'))


def now():
	return int(time.time() * 1000)


def norm(member_id):
	return re.sub('[^A-Za-z0-9]', '', str(member_id or '')).upper()


def decode(value):
	"""Android Base64 URL_SAFE with '=' padding and line breaks -> dict (None when unreadable)."""
	try:
		text = re.sub(r'\s', '', str(value or ''))
		obj = json.loads(base64.urlsafe_b64decode(text + '=' * (-len(text) % 4)).decode('utf-8'))
		return obj if isinstance(obj, dict) else None
	except ValueError:
		return None


def issue(medium, to, tmp_id, member_id):
	"""Makes a 6-digit code (for the member id if given, else for the temp id) and writes it to the outbox."""
	code = '%06d' % random.randint(0, 999999)
	key = 'member:' + member_id if member_id else 'tmp:' + tmp_id
	store['codes'][key] = {'code': code, 'medium': medium, 'to': to, 'tmp_id': tmp_id, 'member_id': member_id}
	line = {'time': now(), 'medium': medium, 'to': to, 'tmp_id': tmp_id, 'member_id': member_id, 'code': code}
	with open(os.path.join(state_dir, 'outbox.jsonl'), 'a', encoding='utf-8') as f:
		f.write(json.dumps(line) + '\n')


def use_code(key, code):
	"""True, and the code is spent, when code is the one issued under key."""
	entry = store['codes'].get(key)
	if entry and str(code or '').strip() == entry['code']:
		del store['codes'][key]
		return True
	return False


def issue_for_member(m, tmp_id):
	medium, to = ('email', m['email']) if m.get('email') else ('sms', m.get('mobile1', ''))
	issue(medium, to, tmp_id, m['member_id'])


def apply_fields(m, data):
	for key, field in FROM_APP.items():
		if data.get(key) not in (None, ''):
			m[field] = str(data[key])
	m['modified_on'] = str(now())


def item(m):
	return {k: str(m.get(k) or '') for k in FIELDS}


def ok(text):
	return {'SUCCESS_TEXT': text}


def err(text):
	return {'ERROR_TEXT': text}


# ---- endpoints: each takes the request body (dict) and returns the answer (dict)

def push_notification(b):
	store['devices'][str(b.get('device_id', ''))] = {'token_id': b.get('token_id', ''), 'org': b.get('org', ''),
			'device_type': b.get('device_type', '')}
	return ok('Token saved')


def social_media(b):
	store['social'][str(b.get('CHANNEL', ''))] = {'channel': b.get('CHANNEL', ''), 'handle': b.get('HANDLER', ''),
			'email': b.get('EMAIL', ''), 'mobile': b.get('MOBILE', ''), 'first_name': b.get('FIRST_NAME', ''),
			'last_name': b.get('LAST_NAME', ''), 'status': b.get('STATUS', ''),
			'organisation': b.get('ORGANISATION', b.get('ORGANISATION ', ''))}
	return ok('Handle saved')


def social_connect(b):
	answer = social_media(b)
	answer['SUCCESS_CODE'] = '1'
	return answer


def metadata(b):
	if os.path.exists(os.path.join(state_dir, 'metadata_answer.json')):
		with open(os.path.join(state_dir, 'metadata_answer.json'), encoding='utf-8') as f:
			return json.load(f)
	try:
		since = int(str(b.get('L_MODIFIED', '0')).strip())
	except ValueError:
		since = 0
	items = []
	for c in sorted(load('metadata_changes.json'), key=lambda c: c['time']):
		if c['time'] <= since:
			continue
		old, new = c.get('old', {}), c.get('values', {})
		fields = [{'field_name': k, 'new_value': str(new.get(k, '')), 'old_value': str(old.get(k, '')),
				'row_id': c['row_id']} for k in list(new) + [k for k in old if k not in new]]
		items.append({'table_name': c['table'], 'fields1': [{'row_id': c['row_id'],
				'fields': [{'operation': c['operation'], 'field': fields}]}]})
	return {'items': items}


def insert_data(b):
	data = decode(b.get('JSON'))
	if data is None:
		return err('Could not read the member details.')
	for key, name in (('F_NAME', 'first name'), ('L_MOBILE', 'mobile'), ('L_EMAIL', 'email')):
		if not str(data.get(key) or '').strip():
			return err('Please give the %s.' % name)
	tmp_id = str(data.get('TMP_ID') or '')
	if not tmp_id:
		return err('Missing temporary id.')
	store['applicants'][tmp_id] = data
	issue('sms', str(data['L_MOBILE']), tmp_id, '')
	return {'SUCCESS_TEXT': {'message': 'Details received. A verification code was sent to %s.' % data['L_MOBILE']}}


def otp(b):
	tmp_id = str(b.get('TMP_ID') or '')
	data = store['applicants'].get(tmp_id)
	if data is None or not use_code('tmp:' + tmp_id, b.get('CODE')):
		return err('Invalid verification code.')
	m = next((m for m in store['members'].values() if tmp_id and m.get('tmp_id') == tmp_id), None)
	if m is None:
		st = str(data.get('L_STATE') or '').upper()
		prefix = st if re.fullmatch('[A-Z]{2}', st) else 'IN'
		member_id = prefix + '%08d' % random.randint(0, 99999999)
		while member_id in store['members']:
			member_id = prefix + '%08d' % random.randint(0, 99999999)
		m = {k: '' for k in FIELDS}
		m.update({'member_id': member_id, 'tmp_id': tmp_id, 'referred_by': '', 'payment_status': '0',
				'member_status': 'Awaiting', 'created_on': str(now())})
		store['members'][member_id] = m
	apply_fields(m, data)
	m['verification_status'] = '1'
	m['fee'] = FEES.get(m['category_code'], '')
	return ok(m['member_id'])


def resend(b):
	tmp_id = str(b.get('TMP_ID') or '')
	pending = [c for c in store['codes'].values() if tmp_id and c['tmp_id'] == tmp_id]
	if pending:
		c = pending[-1]
		issue(c['medium'], c['to'], tmp_id, c['member_id'])
	elif tmp_id in store['applicants']:
		issue('sms', str(store['applicants'][tmp_id].get('L_MOBILE', '')), tmp_id, '')
	else:
		return err('Unknown registration.')
	return ok('A new verification code has been sent.')


def user_verification(b):
	tmp_id = str(b.get('TMP_ID') or '')
	if tmp_id not in store['applicants']:
		return err('Unknown registration.')
	medium = 'email' if str(b.get('MEDIUM')) == '2' else 'sms'
	to = str(b.get('EMAIL' if medium == 'email' else 'MOBILE') or '')
	if not to.strip():
		return err('No %s to send the code to.' % ('email' if medium == 'email' else 'mobile number'))
	issue(medium, to, tmp_id, '')
	return ok('A verification code has been sent.')


def barcode_search(b):
	member_id = norm(b.get('MEMBER_ID'))
	m = store['members'].get(member_id)
	if m is None:
		return {'items': [], 'ERROR_TEXT': 'No member with id %s.' % member_id}
	referred = [r for r in store['members'].values() if r.get('referred_by') == member_id]
	return {'items': [item(m)] + [item(r) for r in referred]}


def send_otp_member(b):
	m = store['members'].get(norm(b.get('MEMBER_ID')))
	if m is None:
		return err('Unknown member id.')
	issue_for_member(m, str(b.get('TMP_ID') or ''))
	return ok('A verification code has been sent.')


def verify_member_otp(b):
	m = store['members'].get(norm(b.get('MEMBER_ID')))
	if m is None or not use_code('member:' + m['member_id'], b.get('CODE')):
		return err('Invalid verification code.')
	m['verification_status'] = '1'
	return ok('Verified')


def insert_data_existing_member(b):
	m = store['members'].get(norm(b.get('MEMBER_ID')))
	if m is None:
		return err('Unknown member id.')
	apply_fields(m, {'L_MOBILE': b.get('MOBILE'), 'L_EMAIL': b.get('EMAIL')})
	issue_for_member(m, str(b.get('TMP_ID') or ''))
	return {'SUCCESS_TEXT': {'message': 'A verification code has been sent.'}}


def otp_existing_member(b):
	data = decode(b.get('JSON'))
	m = store['members'].get(norm((data or {}).get('MEMBER_ID')))
	if m is None or not use_code('member:' + m['member_id'], data.get('CODE')):
		return err('Invalid verification code.')
	apply_fields(m, data)
	return ok('Member details updated.')


def payment(b):
	data = decode(b.get('JSON'))
	try:
		with open(os.path.join(state_dir, 'valid_tokens.txt'), encoding='utf-8') as f:
			tokens = {line.strip() for line in f if line.strip()}
	except OSError:
		tokens = set()
	if data is None or str(data.get('token') or '').strip() not in tokens:
		return {'error_text': 'Payment unsuccessful. The token is not valid.'}
	rows = data.get('member_data') or []
	members = [store['members'].get(norm(r.get('member_id'))) for r in rows if isinstance(r, dict)]
	if not members or None in members:
		return {'error_text': 'Payment unsuccessful. Unknown member.'}
	paid_on = str(now())
	transaction_id = 'TX%s%04d' % (paid_on, random.randint(0, 9999))
	for m in members:
		m.update({'payment_status': '1', 'transaction_id': transaction_id, 'payment_on': paid_on, 'modified_on': paid_on})
	return {'sucess_text': 'Payment successful.', 'transaction_id': transaction_id, 'time': paid_on}


def youtube_search(b):
	videos = {v['videoId']: v for v in load('videos.json') + store['videos']}
	return {'items': [{'id': {'videoId': v['videoId']}, 'snippet': {'title': v['title'],
			'description': v['description'], 'publishedAt': v['publishedAt'],
			'thumbnails': {'high': {'url': 'http://127.0.0.1:%d/thumbs/%s.jpg' % (port, v['videoId'])}}}}
			for v in sorted(videos.values(), key=lambda v: v['publishedAt'], reverse=True)]}


def youtube_videos(b):
	if not str(b.get('videoId') or '').strip():
		return err('videoId is required.')
	published = str(b.get('publishedAt') or '') or \
			time.strftime('%Y-%m-%dT%H:%M:%S.000Z', time.gmtime())
	v = {'videoId': str(b['videoId']), 'title': str(b.get('title') or ''),
			'description': str(b.get('description') or ''), 'publishedAt': published}
	store['videos'] = [x for x in store['videos'] if x['videoId'] != v['videoId']] + [v]
	return ok('Video added')


ROUTES = {('POST', p): f for p, f in [('push_notification', push_notification), ('social_connect', social_connect),
		('social_media', social_media), ('metadata', metadata), ('insert_data', insert_data),
		('insert_data_existing_member', insert_data_existing_member), ('otp', otp), ('resend', resend),
		('user_verification', user_verification), ('barcode_search', barcode_search),
		('send_otp_member', send_otp_member), ('verify_member_otp', verify_member_otp),
		('otp_existing_member', otp_existing_member), ('payment', payment), ('youtube/videos', youtube_videos)]}
ROUTES[('GET', 'youtube/v3/search')] = youtube_search


# ---- Twitter: each takes the OAuth and query parameters (dict) and returns (status, answer); an
# answer is JSON (dict), form-encoded text, or for 302 the Location

def twitter_error(status, code, message):
	return status, {'errors': [{'code': code, 'message': message}]}


def twitter_account(p):
	"""The account of data/twitter_accounts.json named by user_id or screen_name in p, else None."""
	return next((a for a in load('twitter_accounts.json') if str(a['id']) == p.get('user_id')
			or a['screen_name'] == p.get('screen_name')), None)


def request_token(p):
	if not p.get('oauth_callback'):
		return twitter_error(401, 32, 'oauth_callback is required.')
	token, secret = secrets.token_hex(16), secrets.token_hex(16)
	store['twitter_requests'][token] = {'secret': secret, 'callback': p['oauth_callback'], 'verifier': '', 'user_id': ''}
	return 200, urllib.parse.urlencode({'oauth_token': token, 'oauth_token_secret': secret,
			'oauth_callback_confirmed': 'true'})


def authenticate(p):
	"""The user's approval: signs in the account named by screen_name (else the first) and sends the browser back."""
	pending = store['twitter_requests'].get(p.get('oauth_token', ''))
	if pending is None:
		return twitter_error(401, 89, 'Invalid or expired token.')
	account = twitter_account({'screen_name': p.get('screen_name')}) or load('twitter_accounts.json')[0]
	pending.update({'user_id': str(account['id']), 'verifier': secrets.token_hex(16)})
	callback = pending['callback']
	return 302, callback + ('&' if '?' in callback else '?') + urllib.parse.urlencode(
			{'oauth_token': p['oauth_token'], 'oauth_verifier': pending['verifier']})


def access_token(p):
	pending = store['twitter_requests'].get(p.get('oauth_token', ''))
	if pending is None or not pending['verifier'] or p.get('oauth_verifier') != pending['verifier']:
		return twitter_error(401, 89, 'Invalid request token or verifier.')
	del store['twitter_requests'][p['oauth_token']]
	account = twitter_account({'user_id': pending['user_id']})
	token, secret = '%d-%s' % (account['id'], secrets.token_hex(16)), secrets.token_hex(16)
	store['twitter_tokens'][token] = {'secret': secret, 'user_id': pending['user_id']}
	return 200, urllib.parse.urlencode({'oauth_token': token, 'oauth_token_secret': secret,
			'user_id': account['id'], 'screen_name': account['screen_name']})


def users_show(p):
	if p.get('oauth_token', '') not in store['twitter_tokens']:
		return twitter_error(401, 89, 'Invalid or expired token.')
	account = twitter_account(p)
	if account is None:
		return twitter_error(404, 50, 'User not found.')
	return 200, account


TWITTER = {('POST', 'twitter/oauth/request_token'): request_token, ('GET', 'twitter/oauth/authenticate'): authenticate,
		('POST', 'twitter/oauth/access_token'): access_token, ('GET', 'twitter/1.1/users/show.json'): users_show}


def oauth_params(header, query, body):
	"""The parameters of the query, the form body and the OAuth Authorization header, together."""
	p = dict(urllib.parse.parse_qsl(query))
	p.update(urllib.parse.parse_qsl(body))
	p.update((k, urllib.parse.unquote(v)) for k, v in re.findall(r'(\w+)="([^"]*)"', header or ''))
	return p


class Handler(BaseHTTPRequestHandler):

	def handle_any(self, method):
		path = self.path.split('?', 1)[0].strip('/')
		if path.startswith('twitter/'):
			return self.twitter(method, path)
		if method == 'GET' and re.fullmatch(r'thumbs/[^/]+\.jpg', path):
			with open(os.path.join(DATA, 'thumb.jpg'), 'rb') as f:
				return self.answer(200, f.read(), 'image/jpeg')  # one placeholder picture for every video
		action = ROUTES.get((method, path))
		if action is None:
			return self.answer(404, {'ERROR_TEXT': 'Not found: %s /%s' % (method, path)})
		body = {}
		if method == 'POST':
			raw = self.rfile.read(int(self.headers.get('Content-Length') or 0))
			try:
				body = json.loads(raw.decode('utf-8') or '{}')
			except ValueError:
				body = None
			if not isinstance(body, dict):
				return self.answer(400, {'ERROR_TEXT': 'The body must be a JSON object.'})
		with LOCK:
			answer = action(body)
			if method == 'POST' and path != 'metadata':
				save()
		self.answer(200, answer)

	def twitter(self, method, path):
		action = TWITTER.get((method, path))
		if action is None:
			return self.answer(*twitter_error(404, 34, 'Sorry, that page does not exist.'))
		body = self.rfile.read(int(self.headers.get('Content-Length') or 0)).decode('utf-8')
		query = urllib.parse.urlsplit(self.path).query
		with LOCK:
			status, answer = action(oauth_params(self.headers.get('Authorization'), query, body))
			save()
		if status == 302:
			self.send_response(302)
			self.send_header('Location', answer)
			self.send_header('Content-Length', '0')
			return self.end_headers()
		self.answer(status, answer if isinstance(answer, dict) else answer.encode('utf-8'),
				'application/json; charset=utf-8' if isinstance(answer, dict) else 'application/x-www-form-urlencoded')

	def answer(self, status, obj, kind='application/json; charset=utf-8'):
		data = obj if isinstance(obj, bytes) else json.dumps(obj).encode('utf-8')
		self.send_response(status)
		self.send_header('Content-Type', kind)
		self.send_header('Content-Length', str(len(data)))
		self.end_headers()
		self.wfile.write(data)

	def do_GET(self):
		self.handle_any('GET')

	def do_POST(self):
		self.handle_any('POST')


def main():
	global state_dir, port, store
	parser = argparse.ArgumentParser(description='Stand-in for the app\'s server.')
	parser.add_argument('--port', type=int, default=8765)
	parser.add_argument('--state', default=os.path.join('target', 'stub-server'))
	args = parser.parse_args()
	state_dir, port = args.state, args.port
	os.makedirs(state_dir, exist_ok=True)
	try:
		with open(os.path.join(state_dir, 'store.json'), encoding='utf-8') as f:
			store = json.load(f)
	except FileNotFoundError:
		store = {}
	for key in ('devices', 'social', 'applicants', 'members', 'codes', 'twitter_requests', 'twitter_tokens'):
		store.setdefault(key, {})
	store.setdefault('videos', [])
	for m in load('members.json'):
		store['members'].setdefault(m['member_id'], m)
	save()
	server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
	sys.stderr.write('stub server on http://127.0.0.1:%d/ state in %s\n' % (port, state_dir))
	try:
		server.serve_forever()
	except KeyboardInterrupt:
		pass


if __name__ == '__main__':
	main()
