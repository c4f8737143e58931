# Stand-in for the app's backend: answers the service_url_* / url_* requests of app.network.request from seed.json and what it is sent.
"""Run: python3 stubs/backend/server.py --data DIR [--port 8080] [--strings src/main/res/values/strings.xml] [--seed FILE]

Listens on 127.0.0.1 only. DIR keeps the working state (state.json, built course and book files, uploads);
it is created from the seed on first start. The URL paths are read from the app's strings.xml at start:
each string's path pattern (format arguments become wildcards) is mapped to the handler kept under the
string's name. Errors are sent the way app.errors.ErrorMessages reads them: HTTP 400/401/417/500 with
{"Error": text, "ErrorCode": n}; ErrorCode 600 asks the app to log in again, 601 means the device is not
registered.
"""
import argparse
import base64
import copy
import datetime
import hashlib
import io
import json
import os
import re
import secrets
import sqlite3
import threading
import xml.etree.ElementTree as ET
import zipfile
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote_plus, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
REPO = os.path.dirname(os.path.dirname(HERE))
TS = "%Y-%m-%d %H:%M:%S"


def now():
    return datetime.datetime.now().strftime(TS)


def today():
    return datetime.date.today().strftime("%Y-%m-%d")


class ApiError(Exception):
    def __init__(self, status, code, message):
        Exception.__init__(self, message)
        self.status, self.code, self.message = status, code, message


def refuse(message, status=417, code=None):
    raise ApiError(status, status if code is None else code, message)


# ---------------------------------------------------------------- state

class Store:
    def __init__(self, data_dir, seed_path):
        self.dir = data_dir
        self.path = os.path.join(data_dir, "state.json")
        self.lock = threading.RLock()
        os.makedirs(os.path.join(data_dir, "files"), exist_ok=True)
        if os.path.exists(self.path):
            with open(self.path, encoding="utf-8") as f:
                self.s = json.load(f)
        else:
            with open(seed_path, encoding="utf-8") as f:
                self.s = json.load(f)
            self.s.update({"devices": {}, "tokens": {}, "otps": {}, "assignments": {}, "submissions": [],
                           "testomania": [], "uploads": {}, "counter": 1000})
            for m in self.s["messages"]:
                m["DateTime"] = m["DateTime"] or now()
                m["ModifiedTime"] = m["DateTime"]
            self.save()

    def save(self):
        tmp = self.path + ".tmp"
        with open(tmp, "w", encoding="utf-8") as f:
            json.dump(self.s, f, indent=1)
        os.replace(tmp, self.path)

    def next_id(self):
        self.s["counter"] += 1
        return self.s["counter"]

    def upload(self, kind, record):
        record = dict(record)
        record.setdefault("ReceivedOn", now())
        self.s["uploads"].setdefault(kind, []).append(record)
        return record

    def uploads(self, kind):
        return self.s["uploads"].get(kind, [])

    # seed lookups
    def user(self, code):
        return next((u for u in self.s["students"] if u["UserCode"] == code), None)

    def login(self, name):
        name = (name or "").strip().lower()
        return next((u for u in self.s["students"]
                     if name and name in (u["UserName"].lower(), u.get("EmailId", "").lower())), None)

    def course(self, code):
        return next((c for c in self.s["courses"] if code in (c["ProductCode"], c["CourseCode"])), None)

    def user_courses(self, user):
        return [c for c in self.s["courses"] if c["ProductCode"] in user.get("products", [])]

    def chapters(self, course):
        for subject in course["subjects"]:
            for chapter in subject["chapters"]:
                yield subject, chapter

    def tests(self, course):
        for subject, chapter in self.chapters(course):
            for test in chapter["tests"]:
                yield subject, chapter, test

    def contents(self, course):
        for subject, chapter in self.chapters(course):
            for content in chapter["contents"]:
                yield subject, chapter, content

    def find_test(self, code):
        for course in self.s["courses"]:
            for _, _, test in self.tests(course):
                if code and code in (test["TestCode"], paper_code(test), question_codes(test)):
                    return course, test
            for test in course["dynamic_tests"]:
                if code in (test["TestCode"], str(test["TestId"]), str(test["TestPaperId"])):
                    return course, test
        return None, None

    def assignment(self, user, test):
        key = user["UserCode"] + "|" + test["TestCode"]
        if key not in self.s["assignments"]:
            self.s["assignments"][key] = self.next_id()
        return self.s["assignments"][key]

    def assignment_by_id(self, assignment_id):
        for key, value in self.s["assignments"].items():
            if str(value) == str(assignment_id):
                user_code, test_code = key.split("|", 1)
                course, test = self.find_test(test_code)
                return self.user(user_code), course, test
        return None, None, None


def paper_code(test):
    return "PQ" + test["TestCode"]


def question_codes(test):
    return ",".join("'%s'" % q["QuestionCode"] for q in test["questions"])


def total_marks(test):
    return float(test["TotalMarks"]) if "TotalMarks" in test else sum(float(q["CorrectMark"]) for q in test["questions"])


def num(value):
    value = float(value)
    return int(value) if value == int(value) else value


def since(date, stamp):
    """True when an item stamped `stamp` is newer than the client's last download `date` (or there is none)."""
    return not date or (stamp or "").replace("T", " ") > date.replace("T", " ")


def is_correct(question, answer):
    norm = lambda v: sorted(p.strip().lower() for p in str(v).replace(" ", "").split(",") if p.strip())
    return bool(norm(answer)) and norm(answer) == norm(question["Answer"])


# ---------------------------------------------------------------- built files

def build_course_db(store, course, schema_path):
    folder = os.path.join(store.dir, "files", "coursedb")
    os.makedirs(folder, exist_ok=True)
    path = os.path.join(folder, course["ProductCode"] + ".db")
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    with open(schema_path, encoding="utf-8") as f:
        db.executescript(f.read())
    ins = lambda table, row: db.execute("INSERT INTO %s (%s) VALUES (%s)" % (table, ",".join(row), ",".join("?" * len(row))),
                                        list(row.values()))
    stamp = course["UpdatedOn"]
    for subject in course["subjects"]:
        ins("Subject", {"SubjectCode": subject["SubjectCode"], "SubjectName": subject["SubjectName"],
                        "SubjectDisplayName": subject["SubjectName"], "SubjectSequenceNo": subject["SequenceNo"],
                        "IsNew": "0", "IsDeleted": "0"})
    for subject, chapter in store.chapters(course):
        code, name = chapter["ChapterCode"], chapter["ChapterName"]
        ins("Chapter", {"ChapterCode": code, "ChapterName": name, "ChapterDisplayName": name,
                        "ChapterSequenceNo": chapter["SequenceNo"], "IsDeleted": "0"})
        ins("Topic", {"TopicCode": code + "_T1", "TopicName": name, "TopicDisplayName": name, "TopicSequenceNo": 1, "IsDeleted": "0"})
        ins("Module", {"ModuleCode": code + "_M1", "ModuleName": name, "ModuleDisplayName": name, "ModuleDesc": "",
                       "ModuleSequenceNo": 1, "IsDeleted": "0"})
        ins("LESSONPLAN", {"LessonPlanCode": "LPC" + code, "LessonPlanName": name, "LessonPlanDisplayName": name,
                           "LessonPlanDesc": "", "IsEOC": "0", "IsDeleted": "0"})
        for n, content in enumerate(chapter["contents"], 1):
            ins("ContentStructure", content_row(course, subject, chapter, content, n))
        for test in chapter["tests"]:
            ins("Test", test_row(test, stamp))
            for q in test["questions"]:
                options = (q["Options"] + [""] * 6)[:6]
                ins("Question", {"QuestionCode": q["QuestionCode"], "QuestionText": q["Text"], "QuestionType": q["Type"],
                                 "QuestionLevel": "1", "Option1": options[0], "Option2": options[1], "Option3": options[2],
                                 "Option4": options[3], "Option5": options[4], "Option6": options[5],
                                 "RightAns": q["CorrectMark"], "WrongAns": q["IncorrectMark"], "SkipMarks": "0",
                                 "ParagraphCode": "", "ParagraphText": "", "IsTextualExpl": 1, "IsAVExpl": 0, "IsTATExpl": 0,
                                 "AnswerText": {"1": "true", "0": "false"}.get(q["Answer"]) if q["Type"] == "QTY004" else q["Answer"],
                                 "Explanation": q["Explanation"], "ProductContentCodeAV": "",
                                 "ProductContentCodeTAT": "", "StartTime": "", "EndTime": "", "IsDeleted": "0", "IsNew": "0",
                                 "UpdatedOn": stamp, "Instructions": "", "MatchA": "", "MatchB": "", "MatchC": ""})
    ins("DatabaseVersion", {"DBVersion": course["CourseVersion"], "DBDelimeter": "$$"})
    db.commit()
    db.close()
    with zipfile.ZipFile(os.path.join(folder, course["ProductCode"] + ".zip"), "w", zipfile.ZIP_DEFLATED) as z:
        z.write(path, course["ProductCode"] + "/" + course["ProductCode"] + ".db")
    with zipfile.ZipFile(os.path.join(folder, course["CourseCode"] + ".zip"), "w", zipfile.ZIP_DEFLATED) as z:  # a board course is asked for by its course code
        z.write(path, course["CourseCode"] + "/" + course["CourseCode"] + ".db")


def content_row(course, subject, chapter, content, n):
    test = content.get("TestCode", "")
    paper = next((t for t in chapter["tests"] if t["TestCode"] == test), None)
    return {"ProductContentCode": content["ProductContentCode"], "ProductContentName": content["Name"],
            "ProductContentDisplayName": content["Name"], "ProductContentDescription": content["Name"],
            "CourseCode": course["CourseCode"], "CourseName": course["CourseName"], "SubjectCode": subject["SubjectCode"],
            "ChapterCode": chapter["ChapterCode"], "TopicCode": chapter["ChapterCode"] + "_T1", "SubTopicCode": "",
            "ModuleCode": chapter["ChapterCode"] + "_M1", "LessonPlanCode": "LPC" + chapter["ChapterCode"], "ContentLocationCode": "CLOC02",
            "ContentLocationName": "Self study", "ContentTypeCode": content["ContentTypeCode"],
            "ContentTypeName": "Test" if test else "Video", "ProductContentFileUrl": content.get("FileUrl", ""),
            "IsAssessment": "1" if test else "0", "TestCode": test, "Dimension1": "Duration", "Dimension1Unit": "sec",
            "Dimension1Value": content.get("Duration", ""), "ModuleNo": str(n), "ProductCode": course["ProductCode"],
            "Dimension2": "Questions" if paper else "", "Dimension2Value": str(len(paper["questions"])) if paper else "",
            "Dimension3": "Duration" if paper else "", "Dimension3Unit": "min" if paper else "",
            "Dimension3Value": str(paper["Duration"]) if paper else "",
            "ProductName": course["ProductName"], "TestCategoryName": content.get("TestCategoryName", "Objective" if paper else ""), "IsStantdardTest": "0", "IsDeleted": "0",
            "UpdatedOn": course["UpdatedOn"], "IsNew": "0", "ProductContentTotalRating": "0",
            "ReleasedDate": course["UpdatedOn"]}


def test_row(test, stamp):
    return {"TestCode": test["TestCode"], "TestName": test["TestName"], "TestTypeCode": test["TestTypeCode"],
            "TestTypeName": test["TestTypeName"], "TestCategoryCode": "", "DifficultyLevel": "1", "TestDirections": "",
            "StartDate": "", "EndDate": "", "PaperCode": paper_code(test), "PaperName": test["TestName"],
            "PMarksOnRightAnswer": "1", "PaperTotalDuration": str(test["Duration"]),
            "PaperTotalQuestion": str(len(test["questions"])), "PaperTotalMarks": str(num(total_marks(test))),
            "Instructions": "Answer all questions.", "PaperQuestionCode": question_codes(test), "PQMarks": "1",
            "SubjectiveTestHtml": "", "IsTextSolution": "true", "IsAVSolution": "false", "IsPPTSolution": "false",
            "IsDeleted": "0", "IsNew": "0", "UpdatedOn": stamp}


def build_book_zip(store, book):
    folder = os.path.join(store.dir, "files", "books")
    os.makedirs(folder, exist_ok=True)
    db_path = os.path.join(folder, book["bookid"] + ".db")
    if os.path.exists(db_path):
        os.remove(db_path)
    db = sqlite3.connect(db_path)
    db.execute("CREATE TABLE Book (BookID INTEGER, BookPublishID TEXT, BookName TEXT, Glossary TEXT)")
    db.execute("CREATE TABLE Page (PageID TEXT, BookID INTEGER, PageAssets TEXT, PageDisplaySequence TEXT, PageSequence INTEGER,"
               " PageText TEXT, ThumbnailPath TEXT, TOCID INTEGER)")
    db.execute("INSERT INTO Book VALUES (1, ?, ?, ?)",
               (book["bookid"], book["name"], json.dumps({"glossary": {"glossaryitem": book["glossary"]}})))
    for n, page in enumerate(book["pages"], 1):
        assets = json.dumps({"pageassets": {"asset": page["assets"]}}) if page.get("assets") else ""
        db.execute("INSERT INTO Page VALUES (?, 1, ?, ?, ?, ?, '', ?)", (page["PageID"], assets, str(n), n, page["PageText"], page["TOCID"]))
    db.commit()
    db.close()
    with zipfile.ZipFile(os.path.join(folder, book["bookid"] + ".zip"), "w", zipfile.ZIP_DEFLATED) as z:
        z.write(db_path, book["bookid"] + ".db")
        z.writestr("pdf/%s.pdf" % book["name"], pdf_bytes(*[page["PageText"] for page in book["pages"]]))  # the reader opens <book folder>/pdf/<BookName>.pdf
    os.remove(db_path)


def pdf_bytes(*texts):
    """A PDF (A4) with one page per text, each page showing its text."""
    n = len(texts)
    objs = ["<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [%s] /Count %d >>" % (" ".join("%d 0 R" % (4 + 2 * i) for i in range(n)), n),
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"]
    for i, text in enumerate(texts):
        stream = "BT /F1 14 Tf 50 780 Td (%s) Tj ET" % text.replace("(", "[").replace(")", "]")
        objs += ["<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents %d 0 R /Resources << /Font << /F1 3 0 R >> >> >>" % (5 + 2 * i),
                 "<< /Length %d >>\nstream\n%s\nendstream" % (len(stream), stream)]
    out, offsets = io.BytesIO(), []
    out.write(b"%PDF-1.4\n")
    for i, obj in enumerate(objs, 1):
        offsets.append(out.tell())
        out.write(("%d 0 obj\n%s\nendobj\n" % (i, obj)).encode("latin-1"))
    xref = out.tell()
    out.write(("xref\n0 %d\n0000000000 65535 f \n" % (len(objs) + 1)).encode())
    for off in offsets:
        out.write(("%010d 00000 n \n" % off).encode())
    out.write(("trailer << /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n" % (len(objs) + 1, xref)).encode())
    return out.getvalue()


# ---------------------------------------------------------------- request context

class Req:
    def __init__(self, server, handler, name, args, body_bytes):
        self.store = server.store
        self.name = name
        self.args = args
        self.method = handler.command
        self.headers = handler.headers
        host = handler.headers.get("Host") or "127.0.0.1:%d" % server.server_port
        self.root = "http://%s%s" % (host, server.prefix)
        self.raw = body_bytes
        self.body = None
        if body_bytes:
            try:
                self.body = json.loads(body_bytes.decode("utf-8"))
            except ValueError:
                self.body = None
        self.response_headers = {}
        self.user = None

    def arg(self, i, default=""):
        return self.args[i] if i < len(self.args) else default

    def header(self, name):
        return (self.headers.get(name) or "").strip()

    def file_url(self, rel):
        return self.root + "files/" + rel

    def target_user(self, i=0):
        """The user named by argument i when it is a known user code, else the logged-in user."""
        return self.store.user(self.arg(i)) or self.user


# ---------------------------------------------------------------- login, device, registration

def h_login(r):
    auth = r.header("Authorization")
    if not auth.lower().startswith("basic "):
        refuse("Invalid username or password", 401)
    try:
        name, _, password = base64.b64decode(auth[6:].strip()).decode("utf-8").partition(":")
    except (ValueError, UnicodeDecodeError):
        refuse("Invalid username or password", 401)
    device = r.header("DeviceCode")
    if device and device not in r.store.s["devices"]:
        refuse("This device is not registered", 401, 601)
    user = r.store.login(name)
    if user is None or user["Password"] != password:
        refuse("Invalid username or password", 401)
    token = secrets.token_hex(16)
    r.store.s["tokens"][token] = {"UserCode": user["UserCode"], "DeviceCode": device, "IssuedOn": now()}
    if device:
        r.store.s["devices"][device]["UserCode"] = user["UserCode"]
    r.response_headers["Token"] = token
    return {"Success": "Welcome %s" % user["FirstName"]}


def h_device_key(r):
    device = r.arg(0)
    if device not in r.store.s["devices"]:
        refuse("This device is not registered", 401, 601)
    token = secrets.token_hex(16)
    r.store.s["tokens"][token] = {"UserCode": "", "DeviceCode": device, "IssuedOn": now()}
    r.response_headers["Token"] = token
    return {"Success": "Device key issued"}


def h_device_registration(r):
    info = r.body if isinstance(r.body, dict) else {}
    mac = info.get("DeviceMacId", "")
    devices = r.store.s["devices"]
    code = next((c for c, d in devices.items() if mac and d.get("DeviceMacId") == mac), None)
    if code is None:
        code = "DEV%d" % r.store.next_id()
    devices[code] = dict(info, AppId=r.header("AppId"), AppCode=r.header("AppCode"), RegisteredOn=now(),
                         UserCode=devices.get(code, {}).get("UserCode", ""))
    return {"DeviceCode": code}


def h_configuration(r):
    config = {k: v for k, v in r.store.s["config"].items()
              if k not in ("register_products", "register_subscription_type", "free_course_days", "free_video", "free_test")}
    config["today"] = config.get("today") or now()
    config["apirooturl"] = r.root
    return {"config": config}


def h_generate_otp(r):
    device = r.header("DeviceCode")
    otp = "%04d" % secrets.randbelow(10000)
    r.store.s["otps"][device] = {"Mobile": r.arg(0), "Otp": otp, "Verified": False, "On": now()}
    r.store.upload("sms", {"To": r.arg(0), "Text": "Your OTP is %s" % otp})
    return {"Success": "OTP sent to %s" % r.arg(0)}


def h_verify_otp(r):
    entry = r.store.s["otps"].get(r.header("DeviceCode"))
    if entry is None or entry["Otp"] != r.arg(0):
        refuse("The OTP is not valid")
    entry["Verified"] = True
    return {"Success": "OTP verified"}


def h_register(r):
    body = r.body if isinstance(r.body, dict) else {}
    entry = r.store.s["otps"].get(r.header("DeviceCode"))
    if entry is None or not entry["Verified"] or entry["Otp"] != r.header("otp"):
        refuse("Please verify your mobile number first")
    login = body.get("UserName") or body.get("EmailId") or ""
    if not login or not body.get("Password"):
        refuse("User name and password are required", 400)
    if r.store.login(login):
        refuse("A user with this email already exists")
    n = r.store.next_id()
    cfg = r.store.s["config"]
    r.store.s["students"].append({
        "UserCode": "STU%d" % n, "UserName": login, "Password": body["Password"], "FirstName": body.get("FirstName", ""),
        "LastName": body.get("LastName", ""), "EmailId": body.get("EmailId", login), "ContactNo1": body.get("ContactNo1", entry["Mobile"]),
        "SchoolName": body.get("SchoolName", ""), "PromoCode": body.get("PromoCode", ""), "StudentCode": "S%d" % n,
        "CustomerCode": "CUS%d" % n, "DateOfAdmission": today() + "T00:00:00", "TotalFees": "0", "PaymentMade": "0", "PaymentPending": "0",
        "SubscriptionType": cfg["register_subscription_type"], "BatchCode": "", "BatchName": "", "products": list(cfg["register_products"]),
        "RegisteredOn": now()})
    return {"Success": "Registration successful"}


def h_forget_password(r):
    user = r.store.login(r.arg(0)) or r.store.login(r.arg(1))
    if user is None:
        refuse("No user is registered with %s" % (r.arg(0) or r.arg(1)))
    r.store.upload("mails", {"To": user["EmailId"], "Text": "Your password is %s" % user["Password"]})
    return {"Success": "Your password has been sent to %s" % user["EmailId"]}


def h_change_password(r):
    body = r.body if isinstance(r.body, dict) else {}
    if r.user["Password"] != body.get("oldPassword"):
        refuse("The old password is not correct")
    if not body.get("newPassword"):
        refuse("The new password is empty", 400)
    r.user["Password"] = body["newPassword"]
    return {"Success": "Password changed"}


def h_logout(r):
    r.store.s["tokens"].pop(r.header("Token"), None)
    return {"Success": "Logged out"}


# ---------------------------------------------------------------- user, courses, products

def h_user_info(r):
    u, inst = r.user, r.store.s["institution"]
    info = {k: u.get(k, "") for k in ("UserCode", "FirstName", "LastName", "EmailId", "ContactNo1", "StudentCode",
                                       "CustomerCode", "DateOfAdmission", "TotalFees", "PaymentMade", "PaymentPending")}
    info.update({"MiddleName": "", "ContactNo2": "", "UserName": u["UserName"], "SBEntryCode": "",
                 "CenterCode": inst["CenterCode"], "CenterName": inst["CenterName"], "CityCode": inst["CityCode"],
                 "CityName": inst["CityName"], "StateCode": inst["StateCode"], "StateName": inst["StateName"],
                 "CountryCode": inst["CountryCode"], "CountryName": inst["CountryName"],
                 "InstitutionId": inst["InstitutionId"], "ProfilePic": u.get("ProfilePic", "")})
    return info


def h_batch_detail(r):
    u, inst = r.target_user(), r.store.s["institution"]
    batches = [{"BatchCode": u["BatchCode"], "BatchName": u["BatchName"], "ClassRoomProductCode": c["ClassProductCode"],
                "ProductCode": c["ProductCode"], "CenterCode": inst["CenterCode"], "CenterName": inst["CenterName"],
                "UserCode": u["UserCode"]}
               for c in r.store.user_courses(u) if u["BatchCode"]]
    stamp = u.get("RegisteredOn", "2024-06-01 09:00:00")
    return {"add": batches if since(r.arg(1), stamp) else [], "upd": [], "del": [], "ludt": now()}


def product_entry(store, u, c):
    return {"UserCode": u["UserCode"], "ProductCode": c["ProductCode"], "ProductName": c["ProductName"],
            "UserProductCode": u["UserCode"] + "_" + c["ProductCode"], "CustomerCode": u["CustomerCode"],
            "CourseCode": c["CourseCode"], "CourseName": c["CourseName"], "CourseDisplayName": c["CourseName"],
            "ClassProductCode": c["ClassProductCode"], "ClassProductName": c["ProductName"],
            "ValidityStartDate": c["ValidityStartDate"], "ValidityEndDate": c["ValidityEndDate"],
            "ValidityEndDateInitial": c["ValidityEndDate"], "IsAssessment": "true", "IsOnline": "false" if c["ProductCode"] in u.get("offline_products", []) else "true",
            "IsSubScription": "false", "SubjectCodes": '"%s"' % ",".join("'%s'" % s["SubjectCode"] for s in c["subjects"]),
            "ProductPlatformCode": "ANDROID", "InstallationMedia": "ONLINE", "AssignedProductVersionId": c["CourseVersion"],
            "SubscriptionType": u["SubscriptionType"], "CourseVersion": c["CourseVersion"],
            "isStoreEnabled": True, "isGroupEnabled": True, "lecture_schedule_type": 1, "isTestNative": True,
            "isDynamicTestEnabled": bool(c["dynamic_tests"]), "isBooksEnabled": bool(c["books"]),
            "isPerformanceEnabled": True, "isSubjectivePaperUploadEnabled": True, "isMessageEnabled": True,
            "is_download_contentstructure": True, "is_download_test": True, "is_download_lecture": True,
            "is_download_test_activation": True, "is_testomania_enabled": True, "is_referal_show": True,
            "is_qr_scanner_show": True, "is_share_show": True}


def h_product_detail(r):
    u = r.target_user()
    return {"add": [product_entry(r.store, u, c) for c in r.store.user_courses(u)], "isUATUser": False}


def h_course_list(r):
    categories = {}
    for board in r.store.s["boards"]:
        cat = categories.setdefault(board["CategoryId"], {"courseCategory": {"id": board["CategoryId"], "name": board["CategoryName"]},
                                                          "board": []})
        courses = [r.store.course(code) for code in board["courses"]]
        cat["board"].append({"BoardCode": board["BoardCode"], "BoardName": board["BoardName"],
                             "course": [{"CourseCode": c["CourseCode"], "CourseName": c["CourseName"]}
                                        for c in courses if c and since(r.arg(0), c["UpdatedOn"])]})
    return {"add": list(categories.values()), "ludt": now()}


def h_board_courses(r):
    boards = []
    for board in r.store.s["boards"]:
        if r.arg(0) and r.arg(0) not in (board["BoardCode"], "Android") and r.arg(0) not in board["courses"]:
            continue
        courses = [r.store.course(code) for code in board["courses"]]
        boards.append({"BoardCode": board["BoardCode"], "BoardName": board["BoardName"],
                       "course": [{"CourseCode": c["CourseCode"], "CourseName": c["CourseName"], "ProductCode": c["ProductCode"],
                                   "ProductName": c["ProductName"], "PlanPrice": c["PlanPrice"]} for c in courses if c]})
    return {"Boards": boards}


def h_user_product_details(r):
    return {"ProductList": [{"ProductCode": c["ProductCode"], "ProductName": c["ProductName"], "CourseCode": c["CourseCode"],
                             "ValidityEndDate": c["ValidityEndDate"]} for c in r.store.user_courses(r.user)]}


def h_course_db(r):
    course = r.store.course(r.arg(0))
    free = [x["courseCode"] for x in r.store.uploads("free_courses") if x["userCode"] == r.user["UserCode"]]
    if course is None or (course["ProductCode"] not in r.user.get("products", []) and r.arg(0) not in free):
        return {"coursedbpath": "na", "ludt": now()}
    return {"coursedbpath": r.file_url("coursedb/%s.zip" % r.arg(0)), "ludt": course["UpdatedOn"]}


def structure(store, course, full):
    empty = {"contentstructure": [], "subjects": [], "chapters": [], "topics": [], "subTopics": [], "modules": [],
             "lessonplan": [], "Test": []}
    add = copy.deepcopy(empty)
    if full:
        for subject in course["subjects"]:
            add["subjects"].append({"SubjectCode": subject["SubjectCode"], "SubjectName": subject["SubjectName"],
                                    "SubjectDisplayName": subject["SubjectName"], "SubjectSequenceNo": str(subject["SequenceNo"])})
        for subject, chapter in store.chapters(course):
            code, name = chapter["ChapterCode"], chapter["ChapterName"]
            add["chapters"].append({"ChapterCode": code, "ChapterName": name, "ChapterDisplayName": name,
                                    "ChapterSequenceNo": str(chapter["SequenceNo"])})
            add["topics"].append({"TopicCode": code + "_T1", "TopicName": name, "TopicDisplayName": name, "TopicSequenceNo": "1"})
            add["modules"].append({"ModuleCode": code + "_M1", "ModuleName": name, "ModuleDisplayName": name, "ModuleSequenceNo": "1"})
            for n, content in enumerate(chapter["contents"], 1):
                row = content_row(course, subject, chapter, content, n)
                add["contentstructure"].append({
                    "verid": course["CourseVersion"], "subjc": row["SubjectCode"], "phc": row["ProductCode"],
                    "pcc": row["ProductContentCode"], "pcfileurl": row["ProductContentFileUrl"], "pcn": row["ProductContentName"],
                    "pcdn": row["ProductContentDisplayName"], "pcdesc": row["ProductContentDescription"], "phn": row["ProductName"],
                    "tstcc": "", "tstcn": "", "dim1": row["Dimension1"], "dim1val": row["Dimension1Value"], "dim1unit": row["Dimension1Unit"],
                    "clocc": row["ContentLocationCode"], "clocn": row["ContentLocationName"], "contst": "1", "isavchanged": False,
                    "ctypec": row["ContentTypeCode"], "ctypen": row["ContentTypeName"], "coc": row["CourseCode"], "con": row["CourseName"],
                    "isdel": "0", "isstdt": "0", "chpc": row["ChapterCode"], "lpcc": row["LessonPlanCode"], "mdlc": row["ModuleCode"], "stpc": "",
                    "tpcc": row["TopicCode"], "isass": row["IsAssessment"], "solst": "1", "tstmc": row["TestCode"]})
            add["Test"].extend(t["TestCode"] for t in chapter["tests"])
    return {"CourseVersion": course["CourseVersion"], "add": add, "upd": copy.deepcopy(empty), "del": copy.deepcopy(empty),
            "ludt": now()}


def h_content_structure(r):
    course = r.store.course(r.arg(0)) or r.store.course(r.header("productCode"))
    if course is None:
        refuse("Unknown course %s" % r.arg(0))
    return structure(r.store, course, since(r.arg(1), course["UpdatedOn"]))


def h_version_update(r):
    course = r.store.course(r.arg(1))
    if course is None:
        refuse("Unknown product %s" % r.arg(1))
    current = r.arg(0)
    return structure(r.store, course, current != course["CourseVersion"] and since(current, course["UpdatedOn"]))


def h_chapter_activation(r):
    course = r.store.course(r.arg(1))
    if course is None:
        refuse("Unknown product %s" % r.arg(1))
    rows = [{"ChapterCode": ch["ChapterCode"], "Status": "1" if ch.get("Locked") else "0"} for _, ch in r.store.chapters(course)]
    return {"ActivationDetails": rows if since(r.arg(2), course["UpdatedOn"]) else [], "ludt": now()}


def h_test_activation(r):
    u = r.target_user()
    course = r.store.course(r.arg(1))
    if course is None:
        refuse("Unknown course %s" % r.arg(1))
    inst = r.store.s["institution"]
    rows = [{"ProductContentCode": content["ProductContentCode"], "TestStatus": "R", "SolutionStatus": "R",
             "BatchCode": u["BatchCode"], "CenterCode": inst["CenterCode"]}
            for _, _, content in r.store.contents(course) if content.get("TestCode")]
    return {"add": rows if since(r.arg(2), course["UpdatedOn"]) else [], "upd": [], "del": [], "ludt": now()}


def test_fields(test):
    return {"TestCode": test["TestCode"], "TestName": test["TestName"], "TestTypeCode": test.get("TestTypeCode", "DYN"),
            "TestTypeName": test.get("TestTypeName", "Online test"), "TestCategoryCode": test.get("TestCategoryId", ""),
            "DifficultyLevel": "1", "TestDirections": "", "PaperCode": paper_code(test), "PaperName": test["TestName"],
            "PaperTotalDuration": int(test["Duration"]), "PaperTotalQuestion": str(len(test["questions"])),
            "PaperTotalMarks": str(num(total_marks(test))), "Instructions": "Answer all questions.",
            "PaperQuestionCode": question_codes(test), "PQMarks": "1", "SubjectiveTestHtml": test.get("SubjectiveTestHtml", ""),
            "IsTextSolution": True, "IsAVSolution": False, "IsPPTSolution": False, "QuestionUpdate": False}


def h_user_test_detail(r):
    course = r.store.course(r.arg(0)) or r.store.course(r.header("productCode"))
    if course is None:
        refuse("Unknown course %s" % r.arg(0))
    inst, u = r.store.s["institution"], r.user
    rows = []
    if since(r.arg(1), course["UpdatedOn"]):
        for _, _, content in r.store.contents(course):
            if content.get("TestCode"):
                _, test = r.store.find_test(content["TestCode"])
                rows.append(dict(test_fields(test), ProductContentCode=content["ProductContentCode"], TestStatus="1",
                                 SolutionStatus="1", BatchCode=u["BatchCode"], CenterCode=inst["CenterCode"]))
    return {"add": rows, "upd": [], "del": [], "ludt": now()}


def question_json(test, q, n, dynamic):
    item = {"QuestionCode": q["QuestionCode"], "QuestionTypeCode": q["Type"], "QuestionText": q["Text"],
            "Options": {"OptionItems": [{"Id": str(i), "Value": v} for i, v in enumerate(q["Options"], 1)]},
            "CorrectMark": q["CorrectMark"], "IncorrectMark": q["IncorrectMark"], "SkipMark": "0", "Answer": q["Answer"],
            "Explanation": q["Explanation"], "IsAVSolution": "false", "IsTextSolution": "true", "ParagraphCode": "",
            "ParagraphText": "", "Direction": "", "ColumnA": "", "ColumnB": "", "ColumnC": ""}
    if dynamic:
        item.update({"QuestionID": q["QuestionId"], "PaperQuestionID": q.get("PaperQuestionId", q["QuestionId"]),
                     "PaperID": int(test.get("TestPaperId", 0)), "PaperSectionID": 1, "SectionName": "Section A",
                     "SectionSequence": 1, "QuestionNo": n, "IsIntegerType": q["Type"] == "QTY005",
                     "OptionCount": len(q["Options"])})
    return item


def h_test_questions(r):
    _, test = r.store.find_test(r.arg(0))
    if test is None:
        refuse("Unknown test %s" % r.arg(0))
    dynamic = "TestId" in test
    body = {"qadd": [question_json(test, q, n, dynamic) for n, q in enumerate(test["questions"], 1)],
            "qupd": [], "qdel": [], "qimgadd": [], "qimgupd": []}
    if r.name == "service_url_get_dynamic_test_omr_question_details":
        body["TestPaperURL"] = r.file_url("papers/%s.pdf" % test["TestCode"])
    return body


def h_subjective_paper(r):
    _, test = r.store.find_test(r.arg(0))
    if test is None:
        refuse("Unknown test %s" % r.arg(0))
    return test_fields(test)


def h_subjective_solution(r):
    _, test = r.store.find_test(r.arg(0))
    if test is None:
        refuse("Unknown test %s" % r.arg(0))
    return {"TestCode": test["TestCode"], "SubjectiveSolutionHtml": test.get("SubjectiveSolutionHtml", "")}


def lecture_rows(store, u, course, date):
    rows = []
    base = datetime.date.today()
    for lec in course["lectures"]:
        if lec["BatchCode"] != u["BatchCode"]:
            continue
        day = (base + datetime.timedelta(days=lec["DayOffset"])).strftime("%Y-%m-%d")
        rows.append({"LectureDetailsCode": lec["LectureDetailsCode"], "TeacherCode": lec["TeacherCode"],
                     "TeacherName": lec["TeacherName"], "SubjectCode": lec["SubjectCode"], "ChapterCode": lec["ChapterCode"],
                     "TopicCode": lec["ChapterCode"] + "_T1", "SubTopicCode": "", "LessonPlanCode": "LPC" + lec["ChapterCode"],
                     "StartDateTime": day + " " + lec["StartTime"], "EndDateTime": day + " " + lec["EndTime"] if "EndTime" in lec
                     else (datetime.datetime.now() + datetime.timedelta(minutes=lec["EndsInMinutes"])).strftime(TS),
                     "IsCancelled": "false", "IsRescheduled": "false"})
    return rows if since(date, base.strftime(TS)) else []


def h_lecture_schedule(r):
    u = r.target_user()
    course = r.store.course(r.arg(1)) or r.store.course(r.header("productCode"))
    if course is None:
        refuse("Unknown course %s" % r.arg(1))
    return {"add": lecture_rows(r.store, u, course, r.arg(2)), "upd": [], "del": [], "CustomLP": [], "ludt": now()}


def h_content_access(r):
    key = r.arg(1) or r.arg(0)
    for course in r.store.s["courses"]:
        for _, _, content in r.store.contents(course):
            if key in (content["ProductContentCode"], content.get("FileUrl")) and content.get("FileUrl"):
                if course["ProductCode"] not in r.user.get("products", []):
                    refuse("This content is not part of your subscription")
                return {"ContentUrl": r.file_url("content/" + content["FileUrl"]), "hasToken": False, "Token": "",
                        "SubtitleUrl": ""}
    refuse("Content %s was not found" % key)


def hls_file(part, content):
    """An HLS stream of three renditions of two segments each: the master manifest, a rendition's playlist or a segment."""
    if part.startswith("manifest"):
        return ("#EXTM3U\n" + "".join("#EXT-X-STREAM-INF:BANDWIDTH=%d\nv%d/index.m3u8\n" % (n * 400000, n) for n in (1, 2, 3))).encode()
    if part.endswith("index.m3u8"):
        return ("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\nseg1.ts\n#EXTINF:10.0,\nseg2.ts\n#EXT-X-ENDLIST\n").encode()
    return ("stand-in media for %s %s" % (content["ProductContentCode"], part)).encode()


def h_download_status(r):
    body = r.body if isinstance(r.body, dict) else {}
    code = body.get("ProductContentCode", "")
    mine = [c for course in r.store.user_courses(r.user) for _, _, c in r.store.contents(course)]
    if not any(c["ProductContentCode"] == code for c in mine):
        return {"isSuccess": False, "AllowDownload": False, "Message": "Content %s is not part of your subscription" % code}
    r.store.upload("download_status", dict(body, UploadedBy=r.user["UserCode"]))
    return {"isSuccess": True, "AllowDownload": True, "Message": "Download allowed"}


def h_video_key(r):
    return {"ProductContentCode": r.arg(0), "Key": hashlib.sha256(r.arg(0).encode()).hexdigest()[:32]}


def h_sync_config(r):
    u = r.target_user()
    course = r.store.course(r.arg(1))
    stamp = course["UpdatedOn"] if course else now()
    mine = [m for m in r.store.s["messages"] if visible(r.store, m, u)]
    return {"ContentMaster": stamp, "TestMaster": stamp, "LectureDetails": today() + " 00:00:00", "TestActivation": stamp,
            "ChapterActivation": stamp, "Message": max([m["ModifiedTime"] for m in mine] or [stamp]),
            "Banner": stamp}


def h_banner(r):
    course = r.store.course(r.arg(0))
    return {"MessageList": {"Message": course["banners"] if course else []}}


def h_live_stat(r):
    day = today()
    count = lambda kind: len([x for x in r.store.uploads(kind) if x["ReceivedOn"].startswith(day)])
    return {"StatData": [{"Header": "Today", "items": [
        {"Parameter": "Videos watched", "Count": count("content_activity")},
        {"Parameter": "Tests submitted", "Count": len([s for s in r.store.s["submissions"] if s["On"].startswith(day)])},
        {"Parameter": "Students online", "Count": len({t["UserCode"] for t in r.store.s["tokens"].values() if t["UserCode"]})}]}]}


# ---------------------------------------------------------------- uploads and restores

def h_store_upload(kind):
    def handler(r):
        record = r.body if isinstance(r.body, dict) else {"Body": r.raw.decode("utf-8", "replace")}
        r.store.upload(kind, dict(record, UploadedBy=r.user["UserCode"] if r.user else "", Args=r.args))
        return {"Success": "Saved"}
    return handler


def h_analytics(r):
    items = r.body.get("analytics", []) if isinstance(r.body, dict) else []
    for item in items:
        r.store.upload("analytics", item)
    return {"Success": "%d events saved" % len(items)}


def h_vnotes(r):
    notes = r.body.get("VNoteList", []) if isinstance(r.body, dict) else []
    kept = r.store.s["uploads"].setdefault("vnotes", [])
    for note in notes:
        kept[:] = [n for n in kept if n.get("VNoteId") != note.get("VNoteId")]
        kept.append(dict(note, ReceivedOn=now()))
    return {"Success": "Saved", "VNoteIDs": [n.get("VNoteId") for n in notes]}


def h_profile_pic(r):
    body = r.body if isinstance(r.body, dict) else {}
    data = body.get("ProfilePic", "")
    data = data.split(",", 1)[1] if data.startswith("data:") else data
    folder = os.path.join(r.store.dir, "files", "profile")
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, r.user["UserCode"] + ".jpg"), "wb") as f:
        f.write(base64.b64decode(data or b""))
    r.user["ProfilePic"] = data
    return {"Success": "Profile picture saved", "ProfilePic": r.file_url("profile/%s.jpg" % r.user["UserCode"])}


def h_video_access_count(r):
    counts = r.store.s["uploads"].setdefault("video_access_count", [])
    key = {"UserCode": r.arg(0), "CourseCode": r.arg(1)}
    entry = next((c for c in counts if c["UserCode"] == key["UserCode"] and c["CourseCode"] == key["CourseCode"]), None)
    if entry is None:
        entry = dict(key, Count=0, Completed=0)
        counts.append(entry)
    entry["Count"] += 1
    entry["Completed"] += 1 if r.arg(2).lower() == "true" else 0
    return {"Success": "Saved", "AccessCount": entry["Count"]}


def h_rating(r):
    r.store.upload("ratings", {"UserCode": r.arg(0), "ProductContentCode": r.arg(1), "Rating": r.arg(2)})
    return {"Success": "Rating saved"}


def h_rating_detail(r):
    last = {x["UserCode"]: float(x["Rating"]) for x in r.store.uploads("ratings")  # one vote per student: the last
            if x["ProductContentCode"] == r.arg(0) and re.match(r"^-?\d+(\.\d+)?$", x["Rating"])}
    ratings = list(last.values())
    return '"%.1f"' % (sum(ratings) / len(ratings) if ratings else 0)


def restore(kind, list_key, match):
    def handler(r):
        rows = [x for x in r.store.uploads(kind) if match(r, x) and since(r.arg(len(r.args) - 1) if r.name.endswith("_with_date") else "",
                                                                        x["ReceivedOn"])]
        # the app pages: it asks again after each reply that has the list, so the list is left out once nothing newer is kept
        return dict({list_key: [{k: v for k, v in x.items() if k not in ("ReceivedOn", "UploadedBy", "Args")} for x in rows]} if rows else {},
                    ludt=now())
    return handler


# ---------------------------------------------------------------- messages

def visible(store, message, user):
    if message.get("To") == "ALL" or message.get("UserID") == user["UserCode"] or message.get("To") == user.get("BatchCode"):
        return True
    parent = next((m for m in store.s["messages"] if m["MessageID"] == message.get("ParentMessageId")), None)
    return parent is not None and parent is not message and visible(store, parent, user)


def message_json(m):
    return {"MessageID": m["MessageID"], "ParentMessageId": m.get("ParentMessageId") or "0", "Title": m.get("Title", ""),
            "SubTitle": m.get("SubTitle", ""), "Content": m.get("Content", ""), "DateTime": m["DateTime"].replace(" ", "T"),
            "ModifiedTime": m["ModifiedTime"], "UserID": m.get("UserID", ""), "RoleName": m.get("RoleName", ""),
            "IsReply": m.get("IsReply", 1 if m.get("ParentMessageId") else 0), "IsDeleted": 0,
            "AttachmentUrl": [{"url": a["url"], "size": a["size"]} for a in m.get("attachments", [])] or None}


def h_message_list(r):
    u = r.target_user()
    month, year = r.arg(1), r.arg(2)
    prefix = "%s-%02d" % (year, int(month)) if month.isdigit() and year.isdigit() else ""
    rows = [m for m in r.store.s["messages"] if visible(r.store, m, u) and m["DateTime"].startswith(prefix)
            and (since(r.arg(3), m["ModifiedTime"]) or m["ModifiedTime"] == r.arg(3).replace("T", " "))]
    return {"MessageList": [message_json(m) for m in rows], "ludt": now()}


def h_message_types(r):
    return {"MessageTypeData": [{"MessageName": t["MessageName"], "MessageCode": t["MessageCode"]} for t in r.store.s["message_types"]]}


def h_recipients(r):
    mtype = next((t for t in r.store.s["message_types"] if t["MessageCode"] == r.arg(1)), None)
    staff = [s for s in r.store.s["staff"] if mtype is None or s["RoleName"] in mtype["Roles"]]
    return {"RecipientData": [{"UserName": s["UserName"], "UserCode": s["UserCode"], "RoleName": s["RoleName"]} for s in staff]}


def h_send_message(r):
    messages = r.store.s["messages"]
    message_id = r.arg(0) or (r.body or {}).get("MessageID") or ""
    message = next((m for m in messages if m["MessageID"] == message_id), None) if message_id else None
    if isinstance(r.body, dict):
        body = r.body
        if message is None:
            message = {"MessageID": message_id or "MSG%d" % r.store.next_id(), "attachments": [], "DateTime": now()}
            messages.append(message)
        message.update({"ParentMessageId": body.get("ParentMessageId") or "", "Title": body.get("Title") or "",
                        "SubTitle": body.get("SubTitle") or "", "Content": body.get("Content") or "",
                        "UserID": body.get("UserID") or r.user["UserCode"], "RoleName": body.get("RoleName") or "Student",
                        "MessageType": body.get("MessageType", ""), "To": "", "SendStatus": r.arg(1) or body.get("SendStatus", "")})
    elif message is None:
        refuse("Message %s was not found" % message_id)
    else:
        message["SendStatus"] = r.arg(1)
    message["ModifiedTime"] = now()
    return {"Success": "Message %s" % (message["SendStatus"] or "saved"), "MessageID": message["MessageID"]}


def h_attachment(r):
    body = r.body if isinstance(r.body, dict) else {}
    message = next((m for m in r.store.s["messages"] if m["MessageID"] == body.get("MessageId")), None)
    if message is None:
        refuse("Message %s was not found" % body.get("MessageId"))
    folder = os.path.join(r.store.dir, "files", "attachments")
    os.makedirs(folder, exist_ok=True)
    urls = []
    for att in (body.get("AttachDetailsDataList") or {}).get("AttachDetails", []):
        name = "%d_%s" % (r.store.next_id(), os.path.basename(att.get("AttachmentName") or "attachment"))
        data = base64.b64decode(att.get("Attachment") or b"")
        with open(os.path.join(folder, name), "wb") as f:
            f.write(data)
        url = r.file_url("attachments/" + name)
        message.setdefault("attachments", []).append({"url": url, "size": att.get("Size") or str(len(data)),
                                                      "type": att.get("AttachmentType", "")})
        urls.append(url)
    message["ModifiedTime"] = now()
    return {"Success": "%d attachment(s) saved" % len(urls), "AttachmentUrl": urls}


# ---------------------------------------------------------------- books

def h_book_list(r):
    course = r.store.course(r.arg(0))
    groups = {}
    for book in (course["books"] if course else []):
        group = groups.setdefault(book["group"]["code"], {"name": book["group"]["name"], "code": book["group"]["code"], "books": []})
        group["books"].append({"bookid": book["bookid"], "name": book["name"], "displayname": book["displayname"],
                               "author": book["author"], "totalpages": len(book["pages"]), "baseurl": r.root + "files/books/",
                               "thumbnail": "", "isonline": False, "isbn": book["isbn"], "dburl": book["bookid"] + ".zip"})
    return {"Add": {"subject": list(groups.values())}, "ludt": now()}


def h_book_toc(r):
    for course in r.store.s["courses"]:
        for book in course["books"]:
            if book["bookid"] == r.arg(0):
                return {"tocitem": [{"tocid": t["tocid"], "Title": t["Title"],
                                     "startpage": {"pageno": t["startpage"], "display": str(t["startpage"])},
                                     "endpage": {"pageno": t["endpage"], "display": str(t["endpage"])}} for t in book["toc"]]}
    refuse("Book %s was not found" % r.arg(0))


# ---------------------------------------------------------------- dynamic tests

def attempts_of(store, assignment_id):
    return [s for s in store.s["submissions"] if str(s["OnlineStudentAssignmentId"]) == str(assignment_id)]


def assignment_json(store, u, course, test):
    aid = store.assignment(u, test)
    done = [s for s in attempts_of(store, aid) if s["IsTestSubmitted"]]
    marks = [s["MarksObtained"] for s in done]
    last = done[-1] if done else {}
    return {"OnlineStudentAssignmentId": aid, "TestId": str(test["TestId"]), "OnlineAssignTestId": test["OnlineAssignTestId"],
            "StudentUserCode": u["UserCode"], "TestActualDuration": int(test["Duration"]) * 60, "BatchCode": u["BatchCode"],
            "TestAttemptedDuration": int(last.get("TotalTimeConsume", 0)), "TestTotalMarks": int(total_marks(test)),
            "MarksObtained": str(num(last.get("MarksObtained", 0))), "TotalQuestion": str(len(test["questions"])),
            "SkipQuestionCount": last.get("SkipQuestionCount", 0), "RightAnswerCount": last.get("RightAnswerCount", 0),
            "IncorrectAnswerCount": last.get("WrongAnswerCount", 0), "TestAttemptedDate": last.get("AttemptedDate", ""),
            "TestCompletedDate": last.get("CompletedDate", ""), "TestCode": test["TestCode"], "TestName": test["TestName"],
            "AssignTestDescription": test["TestName"], "SubjectCode": test["SubjectCode"], "SubjectName": test["SubjectName"],
            "ChapterCode": test["ChapterCode"], "TestAssignStartDate": test["StartDate"].replace(" ", "T"), "StartDate": test["StartDate"][:10],
            "Starttime": test["StartDate"][11:], "TestAssignEndDate": test["EndDate"].replace(" ", "T"), "EndDate": test["EndDate"][:10],
            "Endtime": test["EndDate"][11:], "NoOfAttempt": str(test["NoOfAttempt"]), "TestPaperId": test["TestPaperId"],
            "TestCategoryId": test["TestCategoryId"], "TestCategoryName": test["TestCategoryName"], "PaperId": test["PaperId"],
            "ProductCode": course["ProductCode"], "IsDemo": test["IsDemo"], "IsShowFeedback": True,
            "IsShowSolutionImmediate": False, "AppliedTemplate": 0, "IsShowSolutionAfterTest": True, "IsTestResume": True,
            "OnlineStudentAssignmentPaperId": last.get("OnlineStudentAssignmentPaperID", ""), "Active": 1, "IsDeleted": 0,
            "LastAttemptNumber": len(done), "SolutionActive": 1,
            "BestAttempt": str(num(max(marks))) if marks else "", "FirstAttempt": str(num(marks[0])) if marks else "",
            "LastAttempt": str(num(marks[-1])) if marks else "", "IsShowEOMR": test.get("IsShowEOMR", False), "IsShowQuestionInSinglePage": test.get("IsShowQuestionInSinglePage", False),
            "IsQuestionRandomization": False}


def h_dynamic_tiles(r):
    u = r.target_user()
    course = r.store.course(r.arg(1))
    if course is None:
        refuse("Unknown product %s" % r.arg(1))
    kind = r.arg(2).lower()
    owns = course["ProductCode"] in u.get("products", [])
    assigned = lambda t: (u["UserCode"] + "|" + t["TestCode"]) in r.store.s["assignments"]
    tests = [t for t in course["dynamic_tests"]
             if (owns and (not kind or t.get("Type", kind)[:1] == kind[:1])) or (t["IsDemo"] and assigned(t))]
    return {"TestList": [assignment_json(r.store, u, course, t) for t in tests], "ludt": now()}


def h_product_course_list(r):
    u = r.target_user()
    return {"ProductList": [{"ProductCode": c["ProductCode"], "ProductName": c["ProductName"], "Type": "c" if i == 0 else "p",
                             "ValidityEndDate": c["ValidityEndDate"]} for i, c in enumerate(r.store.user_courses(u))]}


def h_series(r):
    u = r.target_user()
    streams = []
    for board in r.store.s["boards"]:
        products = []
        for code in board["courses"]:
            c = r.store.course(code)
            if c and c["dynamic_tests"]:
                products.append({"TestSeriesname": c["ProductName"], "StreamCode": board["BoardCode"], "ProductCode": c["ProductCode"],
                                 "ProductName": c["ProductName"], "ProductDescription": c["CourseName"], "AcademicYearCode": "2024",
                                 "SubjectName": ", ".join(s["SubjectName"] for s in c["subjects"]), "PlanPrice": c["PlanPrice"],
                                 "IsPurchased": 1 if c["ProductCode"] in u.get("products", []) else 0, "WebinarLink": "",
                                 "CourseCode": c["CourseCode"]})
        streams.append({"STD": {"StreamCode": board["BoardCode"], "StreamName": board["BoardName"]}, "TSPD": products})
    return {"SPD": streams}


def h_assign_sample(r):
    u = r.store.user(r.arg(0)) or r.user
    course = r.store.course(r.arg(1))
    if course is None:
        refuse("Unknown product %s" % r.arg(1))
    demo = [t for t in course["dynamic_tests"] if t["IsDemo"]]
    if not demo:
        refuse("No sample test is available for %s" % course["ProductName"])
    for t in demo:
        r.store.assignment(u, t)
    return {"Success": "%d sample test(s) assigned" % len(demo)}


def score(test, answers):
    by_id = {}
    for q in test["questions"]:
        by_id[str(q["QuestionId"])] = q
        by_id[str(q.get("PaperQuestionId", ""))] = q
    right = wrong = skipped = 0
    marks = 0.0
    scored = []
    for a in answers:
        q = by_id.get(str(a.get("QuestionId"))) or by_id.get(str(a.get("PaperQuestionId")))
        given = str(a.get("StudentAnswer") or "")
        if q is None:
            continue
        if not given.strip():
            skipped += 1
            got = 0.0
        elif is_correct(q, given):
            right += 1
            got = float(q["CorrectMark"])
        else:
            wrong += 1
            got = -abs(float(q["IncorrectMark"]))
        marks += got
        scored.append(dict(a, IsAnsweredCorrect=got > 0, QuestionMarks=q["CorrectMark"], QuestionMarksObtained=str(num(got)),
                           AttemptedAnswer=bool(given.strip()), IsQuestionSkipped=not given.strip()))
    skipped += len(test["questions"]) - len(scored)
    return {"MarksObtained": num(marks), "RightAnswerCount": right, "WrongAnswerCount": wrong, "SkipQuestionCount": skipped}, scored


def h_submit_dynamic(r):
    body = r.body if isinstance(r.body, dict) else {}
    sheet = body.get("OTSAP") or {}
    aid = sheet.get("OnlineStudentAssignmentId")
    u, course, test = r.store.assignment_by_id(aid)
    if test is None:
        refuse("Test assignment %s was not found" % aid)
    if u["UserCode"] != r.user["UserCode"]:
        refuse("This test is assigned to another student")
    paper_id = str(sheet.get("OnlineStudentAssignmentPaperID") or "")
    record = next((s for s in r.store.s["submissions"] if paper_id and s["OnlineStudentAssignmentPaperID"] == paper_id), None)
    if record is None:
        paper_id = str(r.store.next_id())
        record = {"OnlineStudentAssignmentPaperID": paper_id, "OnlineStudentAssignmentId": int(aid), "TestCode": test["TestCode"],
                  "UserCode": u["UserCode"], "answers": []}
        r.store.s["submissions"].append(record)
    answers = {str(a.get("QuestionId")): a for a in record["answers"]}
    answers.update({str(a.get("QuestionId")): a for a in body.get("OTSAPD") or []})
    result, scored = score(test, list(answers.values()))
    attempt_no = sheet.get("AttemptNumber") or len([s for s in attempts_of(r.store, aid) if s is not record]) + 1
    record.update({"DeviceUniqueID": sheet.get("DeviceUniqueID", ""), "TestPaperId": sheet.get("TestPaperId", test["TestPaperId"]),
                   "AttemptNumber": attempt_no, "TotalMarks": num(total_marks(test)), "TotalQuestion": len(test["questions"]),
                   "AttemptedDate": sheet.get("AttemptedDate") or now(), "CompletedDate": sheet.get("CompletedDate", ""),
                   "IsTestSubmitted": bool(sheet.get("IsTestSubmitted")), "IsSolutionViewed": bool(sheet.get("IsSolutionViewed")),
                   "TestTime": sheet.get("TestTime", int(test["Duration"]) * 60), "TotalTimeConsume": sheet.get("TotalTimeConsume", 0),
                   "AutoSubmit": bool(sheet.get("AutoSubmit")), "QuestionSequence": sheet.get("QuestionSequence", ""),
                   "answers": scored, "On": now()})
    record.update(result)
    return dict(result, Success="Test saved", OnlineStudentAssignmentPaperID=paper_id, TotalMarks=record["TotalMarks"])


def h_attempted_data(r):
    u, course, test = r.store.assignment_by_id(r.arg(1))
    if test is None:
        refuse("Test assignment %s was not found" % r.arg(1))
    attempts = attempts_of(r.store, r.arg(1))
    done = [s["MarksObtained"] for s in attempts if s["IsTestSubmitted"]]
    otsa = {"OnlineStudentAssignmentId": int(r.arg(1)), "TestId": int(test["TestId"]), "TestCode": test["TestCode"],
            "testName": test["TestName"], "OnlineAssignTestId": str(test["OnlineAssignTestId"]), "StudentUserCode": u["UserCode"],
            "ProductCode": course["ProductCode"], "TestActualDuration": str(int(test["Duration"]) * 60),
            "TestTotalMarks": str(num(total_marks(test))), "TotalQuestion": str(len(test["questions"])),
            "FirstAttemptMarks": str(num(done[0])) if done else "", "LastAttemptMarks": str(num(done[-1])) if done else "",
            "BestAttemptMarks": str(num(max(done))) if done else "",
            "BestAttemptNumber": str(1 + done.index(max(done))) if done else "", "NoOfAttempt": str(test["NoOfAttempt"])}
    otsap, otsapd = [], []
    for s in attempts:
        otsap.append({"DeviceUniqueID": s["DeviceUniqueID"], "OnlineStudentAssignmentPaperID": s["OnlineStudentAssignmentPaperID"],
                      "OnlineStudentAssignmentId": s["OnlineStudentAssignmentId"], "TestPaperId": int(s["TestPaperId"]),
                      "AttemptNumber": int(s["AttemptNumber"]), "TotalMarks": str(s["TotalMarks"]),
                      "MarksObtained": str(s["MarksObtained"]), "TotalQuestion": s["TotalQuestion"],
                      "SkipQuestionCount": s["SkipQuestionCount"], "RightAnswerCount": s["RightAnswerCount"],
                      "WrongAnswerCount": s["WrongAnswerCount"], "AttemptedDate": s["AttemptedDate"],
                      "CompletedDate": s["CompletedDate"], "IsSolutionViewed": s["IsSolutionViewed"],
                      "IsTestSubmitted": s["IsTestSubmitted"], "TestTime": int(s["TestTime"]),
                      "TotalTimeConsume": int(s["TotalTimeConsume"]), "IsAutoSubmitted": 1 if s["AutoSubmit"] else 0,
                      "QuestionSequence": s["QuestionSequence"]})
        for a in s["answers"]:
            otsapd.append({"DeviceUniqueID": s["DeviceUniqueID"], "OnlineStudentAssignmentPaperID": s["OnlineStudentAssignmentPaperID"],
                           "PaperQuestionId": int(a.get("PaperQuestionId") or 0), "PaperId": int(a.get("PaperId") or 0),
                           "PaperSectionId": int(a.get("PaperSectionId") or 0), "QuestionId": int(a.get("QuestionId") or 0),
                           "StudentAnswer": a.get("StudentAnswer", ""), "AnswerSelected": str(a.get("AnswerSelected", "")),
                           "timespent": int(a.get("timespent") or 0), "IsQuestionSkipped": a["IsQuestionSkipped"],
                           "AttemptedAnswer": a["AttemptedAnswer"], "IsAnsweredCorrect": a["IsAnsweredCorrect"],
                           "QuestionMarks": str(a["QuestionMarks"]), "QuestionMarksObtained": str(a["QuestionMarksObtained"]),
                           "IsTextualSolnViewed": bool(a.get("IsTextualSolnViewed")), "IsAVSolnViewed": bool(a.get("IsAVSolnViewed")),
                           "IsTATSolnViewed": bool(a.get("IsTATSolnViewed")), "IsQuestonSubmitted": bool(a.get("IsQuestonSubmitted", True)),
                           "CorrectToIncorrect": int(a.get("CorrectToIncorrect") or 0), "IncorrectToCorrect": int(a.get("IncorrectToCorrect") or 0),
                           "IncorrectToIncorrect": int(a.get("IncorrectToIncorrect") or 0),
                           "CorrectToUnanswered": int(a.get("CorrectToUnanswered") or 0),
                           "InCorrectToUnanswered": int(a.get("InCorrectToUnanswered") or 0),
                           "MarkforReview": bool(a.get("MarkforReview")), "AnsweredMarkedforReview": bool(a.get("AnsweredMarkedforReview")),
                           "BonusMark": str(a.get("BonusMark") or 0)})
    return {"OTSA": otsa, "OTSAP": otsap, "OTSAPD": otsapd}


def h_test_results(r):
    record = next((s for s in attempts_of(r.store, r.arg(0)) if s["OnlineStudentAssignmentPaperID"] == r.arg(1)), None)
    if record is None:
        refuse("No attempt %s was found for assignment %s" % (r.arg(1), r.arg(0)))
    return {"TestResult": {"Questions": str(record["TotalQuestion"]), "Attempts": str(record["AttemptNumber"]),
                           "Skipped": str(record["SkipQuestionCount"]), "MarksObtained": str(record["MarksObtained"]),
                           "TotalMarks": str(record["TotalMarks"]), "RightAnswer": str(record["RightAnswerCount"]),
                           "WrongAnswer": str(record["WrongAnswerCount"]), "TimeSpent": str(record["TotalTimeConsume"])}}


def h_report_info(r):
    aid = r.arg(1) if r.store.assignment_by_id(r.arg(1))[2] else r.arg(0)
    done = [s for s in attempts_of(r.store, aid) if s["IsTestSubmitted"]]
    wait = "Available after you submit the test"
    return {"IsViewSolution": bool(done), "ViewSolution": "" if done else wait, "IsViewReport": bool(done),
            "ViewReport": "" if done else wait, "IsViewDiagnostic": bool(done), "ViewDiagnostic": "" if done else wait,
            "IsEmailDiagnostic": False, "EmailDiagnostic": "Email is not available", "IsDownloadDiagnostic": bool(done),
            "DownloadDiagnostic": "" if done else wait}


def h_report(r):
    aid = next((a for a in r.args if r.store.assignment_by_id(a)[2]), None)
    if aid is None or not [s for s in attempts_of(r.store, aid) if s["IsTestSubmitted"]]:
        refuse("No submitted attempt was found")
    return {"Success": r.root + "reports/%s.html" % aid}


def report_html(store, aid):
    u, course, test = store.assignment_by_id(aid)
    if test is None:
        return None
    rows = "".join("<tr><td>%s</td><td>%s</td><td>%s / %s</td><td>%d</td><td>%d</td><td>%d</td></tr>" %
                   (s["AttemptNumber"], s["AttemptedDate"], s["MarksObtained"], s["TotalMarks"], s["RightAnswerCount"],
                    s["WrongAnswerCount"], s["SkipQuestionCount"]) for s in attempts_of(store, aid) if s["IsTestSubmitted"])
    return ("<html><body><h3>%s - %s %s</h3><table><tr><th>Attempt</th><th>Date</th><th>Marks</th><th>Right</th><th>Wrong</th>"
            "<th>Skipped</th></tr>%s</table></body></html>" % (test["TestName"], u["FirstName"], u["LastName"], rows)).encode()


# ---------------------------------------------------------------- subjective papers

def h_subjective_summary(r):
    body = r.body if isinstance(r.body, dict) else {}
    papers = r.store.s["uploads"].setdefault("subjective_papers", [])
    sid = str(body.get("SubjectivePaperCorrectionSummaryId") or "")
    paper = next((p for p in papers if sid and p["SubjectivePaperCorrectionSummaryId"] == sid), None)
    if paper is None:
        sid = str(r.store.next_id())
        paper = {"SubjectivePaperCorrectionSummaryId": sid, "sheets": []}
        papers.append(paper)
    paper.update({k: v for k, v in body.items() if k != "SubjectivePaperCorrectionSummaryId"})
    paper["ReceivedOn"] = now()
    return {"SubjectivePaperCorrectionSummaryId": sid}


def find_paper(store, sid):
    return next((p for p in store.uploads("subjective_papers") if p["SubjectivePaperCorrectionSummaryId"] == str(sid)), None)


def h_subjective_image(r):
    body = r.body if isinstance(r.body, dict) else {}
    paper = find_paper(r.store, body.get("SubjectivePaperCorrectionSummaryId"))
    if paper is None:
        refuse("Answer sheet summary %s was not found" % body.get("SubjectivePaperCorrectionSummaryId"))
    image = body.get("AnswerSheetImage", "")
    image = image.split(",", 1)[1] if image.startswith("data:") else image
    client_id = str(body.get("SubjectivePaperCorrectionAnswerSheetId") or "")
    sheet_id = next((s["SubjectivePaperCorrectionAnswerSheetId"] for s in paper["sheets"] if client_id and s.get("ClientSheetId") == client_id),
                    None) or str(r.store.next_id())
    folder = os.path.join(r.store.dir, "files", "answersheets")
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, sheet_id + ".jpg"), "wb") as f:
        f.write(base64.b64decode(image or b""))
    paper["sheets"] = [s for s in paper["sheets"] if s["SubjectivePaperCorrectionAnswerSheetId"] != sheet_id]
    paper["sheets"].append({"SubjectivePaperCorrectionAnswerSheetId": sheet_id, "ClientSheetId": client_id, "SheetSequenceNo": body.get("SheetSequenceNo", ""),
                            "CorrectionDetails": body.get("CorrectionDetails", ""), "Url": r.file_url("answersheets/%s.jpg" % sheet_id)})
    return {"SubjectivePaperCorrectionAnswerSheetId": sheet_id}


def h_subjective_status(r):
    paper = find_paper(r.store, r.arg(0))
    if paper is None:
        refuse("Answer sheet summary %s was not found" % r.arg(0))
    paper["CorrectionStatus"] = r.arg(1)
    return {"Success": "Status updated"}


def h_corrected_paper(r):
    paper = find_paper(r.store, r.arg(0))
    if paper is None:
        refuse("Answer sheet summary %s was not found" % r.arg(0))
    # the teacher's marks for an uploaded paper are the test's "Correction" in the seed, one list per sheet in sheet order
    _, test = r.store.find_test(paper.get("TestCode", ""))
    marks = (test or {}).get("Correction") if paper.get("CorrectionStatus") == "uploadcompleted" else None
    sheets = sorted(paper["sheets"], key=lambda s: int(s["SheetSequenceNo"] or 0))
    return {"SubjectivePaperCorrectionSummaryId": paper["SubjectivePaperCorrectionSummaryId"],
            "TotalMarksScored": str(marks["TotalMarksScored"] if marks else paper.get("TotalMarksScored", "0")),
            "PaperData": [{"SubjectivePaperCorrectionAnswerSheetId": s["SubjectivePaperCorrectionAnswerSheetId"],
                           "CorrectionDetails": json.dumps(marks["sheets"][i]) if marks and i < len(marks["sheets"]) else s["CorrectionDetails"]}
                          for i, s in enumerate(sheets)]}


# ---------------------------------------------------------------- free courses, referral

def h_free_courses(r):
    u = r.target_user()
    rows = [x for x in r.store.uploads("free_courses") if x["userCode"] == u["UserCode"]]
    cfg = r.store.s["config"]
    return {"ToDay": today(), "courses": [{"courseCode": x["courseCode"], "startDate": x["startDate"], "endDate": x["endDate"],
                                           "FreeVideo": cfg["free_video"], "FreeTest": cfg["free_test"], "ValidateOn": "D",
                                           "is_qr_scanner_show": False} for x in rows]}


def h_assign_free_course(r):
    body = r.body if isinstance(r.body, dict) else {}
    course = r.store.course(body.get("courseCode", ""))
    if course is None:
        refuse("Unknown course %s" % body.get("courseCode"))
    start = datetime.date.today()
    r.store.upload("free_courses", {"userCode": body.get("userCode") or r.user["UserCode"], "courseCode": body["courseCode"],
                                    "deviceCode": body.get("deviceCode", ""), "startDate": start.strftime("%Y-%m-%d"),
                                    "endDate": (start + datetime.timedelta(days=r.store.s["config"]["free_course_days"])).strftime("%Y-%m-%d")})
    return {"Success": "Free access to %s started" % course["CourseName"]}


def h_referral(r):
    u = r.target_user()
    code = "REF" + u["UserCode"]
    referred = [s for s in r.store.s["students"] if s.get("PromoCode") == code]
    return {"refcode": code, "referred": str(len(referred)),
            "promocodes": [{"promoCode": "%s-%s" % (code, s["UserCode"]), "isUsed": "N", "validTill": ""} for s in referred]}


# ---------------------------------------------------------------- testomania

def h_testomania_add(r):
    u = r.target_user()
    chapters = [c for c in re.split(r"[,;|]", r.arg(2)) if c]
    questions = []
    for course in r.store.user_courses(u):
        for subject, chapter, test in r.store.tests(course):
            if (not r.arg(1) or subject["SubjectCode"] == r.arg(1)) and (not chapters or chapter["ChapterCode"] in chapters):
                questions.extend(test["questions"])
    if not questions:
        refuse("No questions are available for the chosen chapters")
    done = [t for t in r.store.s["testomania"] if t["UserCode"] == u["UserCode"] and t.get("LevelCompleted")]
    prop = {"StudentTestomaniaPropertyId": str(r.store.next_id()), "UserCode": u["UserCode"], "SubjectCode": r.arg(1),
            "Chapters": chapters, "Level": min(len(done) + 1, 5), "Questions": [q["QuestionCode"] for q in questions], "answers": {}}
    r.store.s["testomania"].append(prop)
    return {"StudentTestomaniaStatus": {"TestomaniaId": "TM" + u["UserCode"], "MaxLevel": 5, "StudentCurrentLevel": prop["Level"]},
            "STP": {"StudentTestomaniaPropertyId": prop["StudentTestomaniaPropertyId"], "TestTotalTime": 60 * len(questions),
                    "TotalMarks": str(num(sum(float(q["CorrectMark"]) for q in questions)))}}


def testomania_questions(store, prop):
    wanted = set(prop["Questions"])
    for course in store.s["courses"]:
        for _, _, test in store.tests(course):
            for q in test["questions"]:
                if q["QuestionCode"] in wanted:
                    yield test, q


def find_testomania(store, pid):
    prop = next((t for t in store.s["testomania"] if t["StudentTestomaniaPropertyId"] == str(pid)), None)
    if prop is None:
        refuse("Testomania test %s was not found" % pid)
    return prop


def h_testomania_questions(r):
    prop = find_testomania(r.store, r.arg(0))
    rows = []
    for n, (test, q) in enumerate(testomania_questions(r.store, prop), 1):
        rows.append(dict(question_json(test, q, n, False), TestomaniaQuestionDetailsId="%s_%d" % (prop["StudentTestomaniaPropertyId"], n),
                         StudentTestomaniaPropertyId=prop["StudentTestomaniaPropertyId"], QuestionId=q["QuestionId"],
                         QuestionTagId=q["QuestionCode"]))
    return {"qadd": rows, "qupd": [], "qimgadd": [], "qimgupd": []}


def h_testomania_submit(r):
    body = r.body if isinstance(r.body, dict) else {}
    prop = find_testomania(r.store, body.get("StudentTestomaniaPropertyId"))
    prop["answers"][str(body.get("QuestionId"))] = {"StudentAnswer": body.get("StudentAnswer", ""), "TimeSpent": body.get("TimeSpent", 0)}
    return {"Success": "Answer saved"}


def h_testomania_result(r):
    prop = find_testomania(r.store, r.arg(0))
    right = wrong = skipped = 0
    marks = 0.0
    spent = 0
    questions = list(testomania_questions(r.store, prop))
    for _, q in questions:
        a = prop["answers"].get(str(q["QuestionId"]), {})
        spent += int(a.get("TimeSpent") or 0)
        if not str(a.get("StudentAnswer", "")).strip():
            skipped += 1
        elif is_correct(q, a["StudentAnswer"]):
            right += 1
            marks += float(q["CorrectMark"])
        else:
            wrong += 1
    prop["LevelCompleted"] = bool(questions) and right * 2 >= len(questions)
    return {"StudentMarks": {"TotalQuestion": str(len(questions)), "IsLevelCompleted": str(prop["LevelCompleted"]).lower(),
                             "MarkObtained": str(num(marks)), "SkipQuestionCount": str(skipped), "RightAnswerCount": str(right),
                             "WrongAnswerCount": str(wrong), "TotalTimeConsume": str(spent)}}


def h_terms(r):
    inst = r.store.s["institution"]
    return ("<html><body><h3>Terms and conditions</h3><p>Course material of %s is for the personal use of its registered "
            "students.</p></body></html>" % inst["Name"]).encode("utf-8")


# ---------------------------------------------------------------- routing

OPEN = False   # handler runs without a logged-in user
USER = True    # handler needs the Token of a logged-in user

HANDLERS = {
    "service_url_user_authentication_by_username_password": (h_login, OPEN),
    "service_url_user_authentication_by_deviceid": (h_device_key, OPEN),
    "service_url_device_registration": (h_device_registration, OPEN),
    "service_url_get_configuration": (h_configuration, OPEN),
    "service_url_generate_otp": (h_generate_otp, OPEN),
    "service_url_verify_otp": (h_verify_otp, OPEN),
    "service_url_user_register": (h_register, OPEN),
    "service_url_forget_password": (h_forget_password, OPEN),
    "service_url_change_password": (h_change_password, USER),
    "service_url_user_logout": (h_logout, OPEN),
    "service_url_device_crash_log": (h_store_upload("crash_logs"), OPEN),
    "service_url_user_info": (h_user_info, USER),
    "service_url_user_batch_detail": (h_batch_detail, USER),
    "service_url_user_batch_detail_with_date": (h_batch_detail, USER),
    "service_url_user_product_detail": (h_product_detail, USER),
    "service_url_course_list": (h_course_list, USER),
    "service_url_course_list_with_date": (h_course_list, USER),
    "service_url_get_appstore_board_course": (h_board_courses, USER),
    "service_url_get_user_product_details": (h_user_product_details, USER),
    "service_url_course_db": (h_course_db, USER),
    "service_url_content_structure": (h_content_structure, USER),
    "service_url_content_structure_with_date": (h_content_structure, USER),
    "service_url_get_version_update": (h_version_update, USER),
    "service_url_chapter_activation": (h_chapter_activation, USER),
    "service_url_chapter_activation_with_date": (h_chapter_activation, USER),
    "service_url_user_test_actication_detail": (h_test_activation, USER),
    "service_url_user_test_actication_detail_with_date": (h_test_activation, USER),
    "service_url_user_test_detail": (h_user_test_detail, USER),
    "service_url_user_test_detail_with_date": (h_user_test_detail, USER),
    "service_url_user_test_question_detail": (h_test_questions, USER),
    "service_url_user_lecture_schedule": (h_lecture_schedule, USER),
    "service_url_user_lecture_schedule_with_date": (h_lecture_schedule, USER),
    "service_url_content_access_url": (h_content_access, USER),
    "service_url_content_access_url_with_productContentCode": (h_content_access, USER),
    "service_url_get_video_key": (h_video_key, OPEN),
    "service_url_user_sync_config": (h_sync_config, USER),
    "service_url_user_banner": (h_banner, USER),
    "service_url_get_live_stat": (h_live_stat, USER),
    "service_url_user_send_content_activity_detail": (h_store_upload("content_activity"), USER),
    "service_url_user_send_lecture_details": (h_store_upload("attendance"), USER),
    "service_url_user_send_test_detail": (h_store_upload("test_summaries"), USER),
    "service_url_send_user_gamification_data": (h_store_upload("gamification"), USER),
    "service_url_send_user_anlaytics": (h_analytics, USER),
    "service_url_send_vnote": (h_vnotes, USER),
    "service_url_send_user_profilepic": (h_profile_pic, USER),
    "service_url_send_video_access_count": (h_video_access_count, USER),
    "service_url_content_download_status": (h_download_status, USER),
    "service_url_user_send_content_rating_detail": (h_rating, USER),
    "service_url_user_content_rating_detail_with_productContentCode": (h_rating_detail, USER),
    "service_url_feature_request": (h_store_upload("feature_acks"), USER),
    "service_url_send_notification_ack": (h_store_upload("notification_acks"), USER),
    "service_url_dynamic_test_event_status": (h_store_upload("test_events"), USER),
    "service_url_get_contentaccessdetails": (restore("content_activity", "ContentData", lambda r, x: x.get("UserCode") == r.arg(0) and x.get("ProductCode") == r.arg(1)), USER),
    "service_url_get_contentaccessdetails_with_date": (restore("content_activity", "ContentData", lambda r, x: x.get("UserCode") == r.arg(0) and x.get("ProductCode") == r.arg(1)), USER),
    "service_url_get_attendancedetails": (restore("attendance", "Attendance", lambda r, x: x.get("UserCode") == r.arg(0)), USER),
    "service_url_get_attendancedetails_with_date": (restore("attendance", "Attendance", lambda r, x: x.get("UserCode") == r.arg(0)), USER),
    "service_url_get_testdetails": (restore("test_summaries", "TestData", lambda r, x: x.get("UserCode") == r.arg(1) and x.get("TestType", "").startswith(r.arg(0))), USER),
    "service_url_get_testdetails_with_date": (restore("test_summaries", "TestData", lambda r, x: x.get("UserCode") == r.arg(1) and x.get("TestType", "").startswith(r.arg(0))), USER),
    "service_url_user_vNote_detail": (restore("vnotes", "VNoteList", lambda r, x: x.get("UserCode") == r.arg(0) and x.get("CourseCode") in (r.arg(1), None)), USER),
    "service_url_user_vNote_detail_with_date": (restore("vnotes", "VNoteList", lambda r, x: x.get("UserCode") == r.arg(0) and x.get("CourseCode") in (r.arg(1), None)), USER),
    "service_url_get_message_list": (h_message_list, USER),
    "service_url_get_message_list_with_ludt": (h_message_list, USER),
    "service_url_get_messagetype_list": (h_message_types, USER),
    "service_url_get_recipient_list": (h_recipients, USER),
    "service_url_get_recipient_list_with_messagetype": (h_recipients, USER),
    "service_url_send_message": (h_send_message, USER),
    "service_url_send_message_attachments": (h_attachment, USER),
    "service_url_fetch_book_list": (h_book_list, USER),
    "service_url_fetch_book_toc_list": (h_book_toc, USER),
    "service_url_get_dynamic_test_tile": (h_dynamic_tiles, USER),
    "service_url_get_dynamic_test_tile_with_date": (h_dynamic_tiles, USER),
    "service_url_get_product_course_list": (h_product_course_list, USER),
    "service_url_get_dyn_test_series_details": (h_series, USER),
    "service_url_dyn_assign_sample_test": (h_assign_sample, USER),
    "service_url_get_dynamic_test_question_details": (h_test_questions, USER),
    "service_url_get_dynamic_test_omr_question_details": (h_test_questions, USER),
    "service_url_dyn_test_get_attempted_test_data": (h_attempted_data, USER),
    "service_url_submit_dyanmic_test_details": (h_submit_dynamic, USER),
    "service_url_submit_omr_dyanmic_test_details": (h_submit_dynamic, USER),
    "service_url_get_dynamic_test_results": (h_test_results, USER),
    "service_url_dynamic_test_info": (h_report_info, USER),
    "service_url_dynamic_test_report": (h_report, USER),
    "service_url_dynamic_test_subject_paper_details": (h_subjective_paper, USER),
    "service_url_dynamic_test_subject_solution_details": (h_subjective_solution, USER),
    "service_url_send_subjective_paper_details": (h_subjective_summary, USER),
    "service_url_send_subjective_paper_image_details": (h_subjective_image, USER),
    "service_url_send_subjective_paper_upload_status_details": (h_subjective_status, USER),
    "service_url_get_corrected_paper_details": (h_corrected_paper, USER),
    "service_url_fetch_freemiumaccessedcourse": (h_free_courses, USER),
    "service_url_send_freemiumaccessedcourse": (h_assign_free_course, USER),
    "service_url_get_referal_code": (h_referral, USER),
    "service_url_testomania_addchapterlist": (h_testomania_add, USER),
    "service_url_testomania_questiondetails": (h_testomania_questions, USER),
    "service_url_testomania_questionsubmit": (h_testomania_submit, USER),
    "service_url_testomania_show_result": (h_testomania_result, USER),
    "url_terms_condition_robomateplus": (h_terms, OPEN),
}

SPEC = re.compile(r"%(?:(\d+)\$)?[-#+ 0,(]*\d*(?:\.\d+)?([sdfx%])")


def unescape(text):
    text = re.sub(r"\\u([0-9a-fA-F]{4})", lambda m: chr(int(m.group(1), 16)), text.strip().strip('"'))
    return re.sub(r"\\(.)", lambda m: {"n": "\n", "t": "\t"}.get(m.group(1), m.group(1)), text)


def to_regex(path):
    """Regex for a String.format pattern: each format argument becomes a named wildcard."""
    out, pos, seq, named, literal = [], 0, 0, set(), 0
    for m in SPEC.finditer(path):
        out.append(re.escape(path[pos:m.start()]))
        literal += m.start() - pos
        pos = m.end()
        if m.group(2) == "%":
            out.append("%")
            continue
        if m.group(1):
            index = int(m.group(1)) - 1
        else:
            index, seq = seq, seq + 1
        name = "a%d" % index
        if name in named:
            out.append("(?P=%s)" % name)
            continue
        named.add(name)
        in_query = "?" in path[:m.start()]
        wild = r"-?\d+" if m.group(2) == "d" else (r"[^&#]*" if in_query else r"[^/?#]*")
        out.append("(?P<%s>%s)" % (name, wild))
    out.append(re.escape(path[pos:]))
    literal += len(path) - pos
    return re.compile("".join(out)), literal


def load_routes(strings_path):
    values = {}
    for el in ET.parse(strings_path).getroot().iter("string"):
        values[el.get("name")] = unescape("".join(el.itertext()))
    api_root = values.get("service_url_root") or "http://127.0.0.1:8080/"
    prefix = urlsplit(api_root).path or "/"
    prefix = prefix if prefix.endswith("/") else prefix + "/"
    routes, skipped = [], []
    for name in HANDLERS:
        value = values.get(name)
        if not value:
            skipped.append(name)
            continue
        if re.match(r"(?i)https?://", value):
            parts = urlsplit(value)
            if parts.hostname not in ("127.0.0.1", "localhost"):
                skipped.append(name)
                continue
            path = parts.path + ("?" + parts.query if parts.query else "")
        else:
            path = prefix + value.lstrip("/")
        regex, literal = to_regex(path)
        routes.append((literal, name, regex))
    routes.sort(key=lambda r: -r[0])
    return prefix, routes, skipped


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        if not self.server.quiet:
            BaseHTTPRequestHandler.log_message(self, fmt, *args)

    def do_GET(self):
        self.dispatch()

    def do_POST(self):
        self.dispatch()

    def send(self, status, body, headers=None, ctype="application/json; charset=utf-8"):
        if not isinstance(body, bytes):
            body = (body if isinstance(body, str) else json.dumps(body)).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        for key, value in (headers or {}).items():
            self.send_header(key, value)
        self.end_headers()
        self.wfile.write(body)

    def dispatch(self):
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length) if length else b""
        target = self.path
        if re.match(r"(?i)https?://", target):  # absolute form, as a client sends it through a proxy
            parts = urlsplit(target)
            target = parts.path + ("?" + parts.query if parts.query else "")
        store = self.server.store
        if target.startswith(self.server.prefix + "files/") and self.command == "GET":
            return self.send_file(target[len(self.server.prefix) + len("files/"):].split("?")[0])
        if target.startswith(self.server.prefix + "reports/") and self.command == "GET":
            with store.lock:
                page = report_html(store, os.path.basename(target).split(".")[0])
            return self.send(200, page, ctype="text/html") if page else self.send(404, {"Error": "Not found", "ErrorCode": 404})
        for _, name, regex in self.server.routes:
            m = regex.fullmatch(target)
            if m:
                break
        else:
            return self.send(404, {"Error": "No handler for %s" % target, "ErrorCode": 404})
        groups = m.groupdict()
        args = [unquote_plus(groups.get("a%d" % i) or "") for i in range(max([int(k[1:]) + 1 for k in groups] or [0]))]
        func, needs_user = HANDLERS[name]
        with store.lock:
            r = Req(self.server, self, name, args, body)
            try:
                session = store.s["tokens"].get(r.header("Token"))
                r.user = store.user(session["UserCode"]) if session else None
                if needs_user and r.user is None:
                    raise ApiError(401, 600, "Your session has expired, please log in again")
                result = func(r)
                status = 200
            except ApiError as e:
                result, status = {"Error": e.message, "ErrorCode": e.code}, e.status
            except Exception as e:  # a bug in a handler: the app reads this as a server error
                result, status = {"Error": "%s: %s" % (type(e).__name__, e), "ErrorCode": 500}, 500
            store.save()
        if isinstance(result, bytes):
            return self.send(status, result, r.response_headers, "text/html; charset=utf-8")
        self.send(status, result, r.response_headers)

    def send_file(self, rel):
        store = self.server.store
        rel = os.path.normpath(unquote_plus(rel)).lstrip(os.sep)
        path = os.path.join(store.dir, "files", rel)
        if rel.startswith("..") or not os.path.isfile(path):
            data = self.generated(rel)
            if data is None:
                return self.send(404, {"Error": "File %s not found" % rel, "ErrorCode": 404})
        else:
            with open(path, "rb") as f:
                data = f.read()
        ctype = {".pdf": "application/pdf", ".jpg": "image/jpeg", ".zip": "application/zip"}.get(os.path.splitext(rel)[1],
                                                                                                "application/octet-stream")
        self.send(200, data, {"Content-Disposition": "attachment; filename=%s" % os.path.basename(rel)}, ctype)

    def generated(self, rel):
        store = self.server.store
        kind, _, name = rel.partition(os.sep)
        with store.lock:
            for course in store.s["courses"]:
                if kind == "content":
                    for _, _, content in store.contents(course):
                        stream = content.get("FileUrl", "").split("manifest(")[0]
                        if "/manifest(" in content.get("FileUrl", "") and name.startswith(stream):
                            return hls_file(name[len(stream):], content)
                        if content.get("FileUrl") == name:
                            return ("stand-in media for %s" % content["ProductContentCode"]).encode()
                if kind == "papers":
                    for test in course["dynamic_tests"]:
                        if test["TestCode"] + ".pdf" == name:
                            return pdf_bytes(test["TestName"])
        return None


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the app's backend.")
    parser.add_argument("--port", type=int, default=8080)
    parser.add_argument("--data", required=True, help="folder for the working state; created from the seed on first start")
    parser.add_argument("--strings", default=os.path.join(REPO, "src", "main", "res", "values", "strings.xml"))
    parser.add_argument("--seed", default=os.path.join(HERE, "seed.json"))
    parser.add_argument("--schema", default=os.path.join(HERE, "content_db_schema.sql"))
    parser.add_argument("--quiet", action="store_true")
    opts = parser.parse_args()
    store = Store(os.path.abspath(opts.data), opts.seed)
    for course in store.s["courses"]:
        build_course_db(store, course, opts.schema)
        for book in course["books"]:
            build_book_zip(store, book)
    server = ThreadingHTTPServer(("127.0.0.1", opts.port), Handler)
    server.store, server.quiet = store, opts.quiet
    server.prefix, server.routes, skipped = load_routes(opts.strings)
    if skipped:
        print("no usable path in %s for: %s" % (opts.strings, ", ".join(skipped)), flush=True)
    print("backend stand-in on http://127.0.0.1:%d%s (%d routes, data in %s)" % (opts.port, server.prefix, len(server.routes), store.dir),
          flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
